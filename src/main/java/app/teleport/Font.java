package app.teleport;

import java.awt.FontMetrics;

/**
 * Text in one size and colour. drawString's align is 0 for left, 1 for right and 2 for centred
 * on x; y is the top of the text.
 */
public class Font {
    public static Font normalFont = new Font(12, 0xFFFFFF);
    public static Font smallFont = new Font(9, 0xFFFFFF);
    private final java.awt.Font awtFont;
    private final int color;

    public Font(int size, int color) {
        this.awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, size);
        this.color = color;
    }

    public final void drawString(Graphics g, String text, int x, int y, int align) {
        g.awt.setFont(awtFont);
        FontMetrics metrics = g.awt.getFontMetrics();
        int width = metrics.stringWidth(text);
        if (align == 2) {
            x -= width / 2;
        } else if (align == 1) {
            x -= width;
        }
        g.setColor(color);
        g.awt.drawString(text, x, y + metrics.getAscent());
    }

    public final int height() {
        return awtFont.getSize() + 3;
    }
}
