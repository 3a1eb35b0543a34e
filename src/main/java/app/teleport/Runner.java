package app.teleport;

/**
 * The item hidden in a jar. Once carried is set it flies to that entity and is removed there;
 * released with nothing to carry it is removed at once.
 */
public final class Runner {
    // the most it moves in one update while flying
    private static final int FLY_STEP = 8;
    private final short itemId;
    private int x;
    private int y;
    public int velocityX;
    public int velocityY;
    public Entity carried;
    public boolean released;
    public boolean removed;

    public Runner(short itemId) {
        this.itemId = itemId;
    }

    /**
     * Puts it on the floor at x, y, standing still.
     */
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
        velocityX = 0;
        velocityY = 0;
    }

    public void update() {
        x += velocityX;
        y += velocityY;
        if (carried != null) {
            int dx = carried.X - x;
            int dy = carried.Y - carried.height / 2 - y;
            if (Math.abs(dx) <= FLY_STEP && Math.abs(dy) <= FLY_STEP) {
                removed = true;
            }
            velocityX = Math.max(-FLY_STEP, Math.min(FLY_STEP, dx));
            velocityY = Math.max(-FLY_STEP, Math.min(FLY_STEP, dy));
        } else if (released) {
            removed = true;
        }
    }

    public void paint(Graphics g) {
        Item.paintIcon(g, itemId, x, y, 33);
    }
}
