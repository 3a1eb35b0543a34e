/*
 * Cuts fixed-size frames out of one image by index and draws any one of them with a transform and
 * anchor.
 */
package app.teleport;

/**
 * Equal frames cut from one image, counted left to right and then row by row.
 */
public class SpriteSheet2 {
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private final int columns;
    public final int frameCount;

    public SpriteSheet2(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image.getWidth() / frameWidth;
        // Both counts use integer division, so a partial frame at the right or bottom edge is not
        // counted.
        this.frameCount = this.columns * (image.getHeight() / frameHeight);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Example: 16-pixel frames in a 64-wide image give 4 columns, so frame 5 comes from column
        // 1, row 1.
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
