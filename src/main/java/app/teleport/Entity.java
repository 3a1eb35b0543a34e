package app.teleport;

/**
 * Something that stands in the world. X, Y is the bottom centre of its picture; direction 0 faces
 * one way and any other value is drawn mirrored.
 */
public class Entity {
    // how far an entity walks in one update
    private static final int WALK_STEP = 3;
    public static Image picture;
    public int id;
    public short typeId;
    public byte subType;
    public byte variant;
    public byte spawnType;
    public int X;
    public int Y;
    public int width = 16;
    public int height = 24;
    public int direction;
    public byte state;
    public int targetIndex = -1;
    public int destX;
    public int moveDx;
    public int moveDy;
    public boolean flying;
    public boolean locked;
    public boolean collidable = true;
    public boolean inTransit;
    public boolean isPlayer;
    public boolean alwaysVisible;
    public short headPart;
    public short bodyPart;
    public short legPart;
    public short weaponPart;
    public short bagPart;
    public short wingPart;

    /**
     * Rounded down, e.g. 50 for (30, 40).
     */
    public static int distance(int dx, int dy) {
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    /**
     * Copies the look and the way of moving; the type decides nothing more here.
     */
    public static void copyAttributes(int typeId, Entity to, Entity from) {
        to.width = from.width;
        to.height = from.height;
        to.direction = from.direction;
        to.headPart = from.headPart;
        to.bodyPart = from.bodyPart;
        to.legPart = from.legPart;
        to.weaponPart = from.weaponPart;
        to.bagPart = from.bagPart;
        to.wingPart = from.wingPart;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * One step toward destX, at most WALK_STEP.
     */
    public final void computeMove() {
        moveDx = Math.max(-WALK_STEP, Math.min(WALK_STEP, destX - X));
        moveDy = 0;
    }

    public final void moveBy(int dx, int dy) {
        X += dx;
        Y += dy;
    }

    public void update() {
        computeMove();
        moveBy(moveDx, moveDy);
    }

    public final void draw(Graphics g) {
        paint(g, X, Y, direction, false);
    }

    /**
     * With parts, the wing part's item is shown beside the body.
     */
    public final void paint(Graphics g, int x, int y, int direction, boolean withParts) {
        g.drawRegion(picture, 0, 0, picture.getWidth(), picture.getHeight(), direction == 0 ? 0 : 2, x, y, 33);
        if (withParts && wingPart != 0) {
            Item.paintIcon(g, wingPart, x + width / 2, y - height, 0);
        }
    }
}
