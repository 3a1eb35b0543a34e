package app.teleport;

/**
 * The panel art (slot frames, lock and cursor), and the look of a pending effect.
 */
public class SpriteSheet {
    public static Image[] slotImages;
    public static Image lockBackImage;
    public static Image lockIconImage;
    public static Image cursorImage;

    /**
     * A ring of the effect's radius around its place.
     */
    public void drawEffect(Graphics g, int x, int y, int radius) {
        g.setColor(0xFFCC33);
        g.drawArc(x - radius, y - radius, radius * 2, radius * 2, 0, 360);
        g.drawArc(x - radius + 1, y - radius + 1, radius * 2 - 2, radius * 2 - 2, 0, 360);
    }
}
