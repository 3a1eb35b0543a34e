package app.teleport;

/**
 * A command: a softkey, a touch button or a menu entry. Choosing it sends its event to the panel.
 */
public final class ShopItem {
    public final String caption;
    private final int event;
    private final int param;
    private final Panel target;
    public int posX;
    public int posY;
    int width;
    int height;

    public ShopItem(String caption, int event, int param, Panel target) {
        this.caption = caption;
        this.event = event;
        this.param = param;
        this.target = target;
    }

    public void perform() {
        target.onEvent(event, param);
    }

    public void paint(Graphics g, int x, int y) {
        g.setColor(0x44506A);
        g.fillRect(x, y, width, height);
        Font.normalFont.drawString(g, caption, x + width / 2, y + 3, 2);
    }

    public void handleTouch() {
        if (GameCanvas.isPointerReleased(posX, posY, width, height, 0)) {
            perform();
        }
    }
}
