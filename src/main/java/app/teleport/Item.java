package app.teleport;

/**
 * An item in a grid cell; infoText is the text its info box shows.
 */
public class Item {
    public static Image icon;
    public final ItemDef def;
    public String infoText;

    public Item(ItemDef def) {
        this.def = def;
        this.infoText = "Item " + def.itemId + " x" + def.amount;
    }

    public static void paintIcon(Graphics g, int itemId, int x, int y, int anchor) {
        g.drawImage(icon, x, y, anchor);
        Font.smallFont.drawString(g, String.valueOf(itemId), Graphics.alignX(x, icon.getWidth(), anchor) + icon.getWidth() / 2, Graphics.alignY(y, icon.getHeight(), anchor) + 2, 2);
    }

    /**
     * Draws the item in the cell at x, y of the given size: its icon in the middle and its amount
     * in the bottom right corner.
     */
    public void paint(Graphics g, int x, int y, int size, boolean withIcon, boolean withAmount) {
        if (withIcon) {
            paintIcon(g, def.itemId, x + size / 2, y + size / 2, 3);
        }
        if (withAmount) {
            Font.smallFont.drawString(g, String.valueOf(def.amount), x + size - 1, y + size - Font.smallFont.height(), 1);
        }
    }
}
