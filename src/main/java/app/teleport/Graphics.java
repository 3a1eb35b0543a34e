/*
 * Wraps an AWT Graphics2D with phone-style calls: colours are packed RGB ints, and images are
 * placed by anchor bits and can be mirrored. The transform in place at construction is kept, so
 * resetView can undo every translate and clip made since.
 */
package app.teleport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Drawing on the screen. Anchors add up as on the phone: 1 centres horizontally, 2 vertically and
 * 32 puts the bottom on y, so 0 is top-left, 3 the centre and 33 the bottom centre. Transform 2
 * mirrors an image left to right.
 */
public class Graphics {
    final Graphics2D awt;
    private final AffineTransform base;

    public Graphics(Graphics2D awt) {
        this.awt = awt;
        this.base = awt.getTransform();
    }

    public final void setColor(int rgb) {
        awt.setColor(new Color(rgb));
    }

    public final void fillRect(int x, int y, int width, int height) {
        awt.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        awt.drawRect(x, y, width, height);
    }

    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        awt.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        awt.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void setClip(int x, int y, int width, int height) {
        awt.setClip(x, y, width, height);
    }

    public final void translate(int x, int y) {
        awt.translate(x, y);
    }

    /**
     * Back to the whole screen: no translation and no clip.
     */
    public final void resetView() {
        awt.setTransform(base);
        awt.setClip(null);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
    }

    public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        int left = alignX(x, width, anchor);
        int top = alignY(y, height, anchor);
        int right = left + width;
        // Mirroring swaps the destination's left and right edges, and drawImage then copies the
        // source flipped. With width 16 and left 92, the target runs from 108 back to 92.
        if (transform == 2) {
            right = left;
            left += width;
        }
        // The source and destination are the same size, so the region is never scaled.
        awt.drawImage(image.nativeImage, left, top, right, top + height, srcX, srcY, srcX + width, srcY + height, null);
    }

    public static int alignX(int x, int width, int anchor) {
        // Centred anchors subtract half the width, rounded down: x 100 with width 15 gives 93.
        return (anchor & 1) != 0 ? x - width / 2 : x;
    }

    public static int alignY(int y, int height, int anchor) {
        if ((anchor & 2) != 0) {
            return y - height / 2;
        }
        // Vertical centring is tested first, so anchor 34 centres rather than bottom-aligns.
        // Anchor 33 with height 24 puts the top at y - 24.
        return (anchor & 32) != 0 ? y - height : y;
    }
}
