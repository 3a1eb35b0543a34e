package app.teleport;

import app.com.team.sttt.Main;

/**
 * Moves the view (InputMode.origin): it keeps the player in view while following, else it goes to
 * targetX, targetY. It also plays fired effects for a few ticks each.
 */
public final class Camera {
    // how long a fired effect shows
    static final int EFFECT_TICKS = 10;
    public static Creature player;
    public static boolean following = true;
    public static int targetX;
    public static int targetY;
    static final EntityList playing = new EntityList("vecPlaying");

    public static void addEffect(short id, EffectItem item, Entity style, EntityList targets, int x, int y, int radius) {
        item.x = x;
        item.y = y;
        item.radius = radius;
        item.ticksLeft = EFFECT_TICKS;
        playing.addItem(item);
    }

    /**
     * Whether the box at x, y (top-left) overlaps the view.
     */
    public static boolean isVisible(int x, int y, int width, int height) {
        return x + width > InputMode.origin.x && x < InputMode.origin.x + Main.screenWidth
                && y + height > InputMode.origin.y && y < InputMode.origin.y + Main.screenHeight;
    }

    public static void update() {
        if (following && player != null) {
            int left = player.X - Main.screenWidth / 2;
            InputMode.origin.x = Math.max(0, Math.min(GameCanvas.map.width - Main.screenWidth, left));
            InputMode.origin.y = player.Y - Main.screenHeight * 3 / 4;
        } else {
            InputMode.origin.x = targetX;
            InputMode.origin.y = targetY;
        }

        for (int i = playing.count() - 1; i >= 0; --i) {
            EffectItem item = (EffectItem) playing.at(i);
            if (--item.ticksLeft <= 0) {
                playing.removeItem(item);
            }
        }
    }

    public static void paint(Graphics g) {
        g.setColor(0xFF6633);
        for (int i = 0; i < playing.count(); ++i) {
            EffectItem item = (EffectItem) playing.at(i);
            int r = item.radius * (EFFECT_TICKS - item.ticksLeft + 1) / EFFECT_TICKS;
            g.fillArc(item.x - r, item.y - r, r * 2, r * 2, 0, 360);
        }
    }
}
