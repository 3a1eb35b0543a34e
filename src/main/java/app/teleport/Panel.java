package app.teleport;

import app.com.team.sttt.Main;

/**
 * A full-screen panel: a title bar, softkeys for its commands and an info box for the chosen item.
 * The statics are the screen's layout, set by Layout.
 */
public class Panel {
    static final int TITLE_HEIGHT = 20;
    private static final int BAR_COLOR = 0x2A3248;
    private static final int FOCUS_COLOR = 0x4A6AA8;
    public static int bottomY;
    public static int cellGap;
    public static int itemSize;
    public static int gridColumns;
    public static int gridRows;
    public static int contentX;
    public static int contentY;
    public static int contentWidth;
    public static int contentHeight;
    public static int infoX;
    public static int infoY;
    public static int maxCommands;
    public static int menuX;
    public static int menuY;
    public static int menuWidth;
    public static int menuHeight;
    public static int menuSpacing;
    public String title;
    public int selectedIndex;
    public byte tab;
    public ShopItem leftCommand;
    public ShopItem rightCommand;
    public ShopItem centerCommand;
    public ShopItem moreCommand = new ShopItem("More", 1, 0, this);
    private boolean infoVisible;
    private Item infoItem;
    private String infoText;
    private int infoAlign;
    private int infoBottom;
    private int infoPointerX;
    private int infoPointerY;

    /**
     * Places command index of max in a row of buttons at x, y; count is how many are shown.
     */
    public static ShopItem layoutCommand(int x, int y, int width, int height, int spacing, ShopItem command, int index, int max, int count) {
        command.posX = x + index * (width + spacing);
        command.posY = y;
        command.width = width;
        command.height = height;
        return command;
    }

    /**
     * Frames the selected cell, or, when the list has scrolled it out of the visible part, an arrow
     * at the edge it lies beyond.
     */
    public static void paintCursor(Graphics g, int index, int cursorX, int cursorY, int top, int height, int cellSize, int offset) {
        if (index < 0) {
            return;
        }
        int y = cursorY - offset;
        g.setColor(0xFFFF66);
        if (y < top) {
            g.fillRect(cursorX + cellSize / 2 - 3, top, 6, 3);
        } else if (y + cellSize > top + height) {
            g.fillRect(cursorX + cellSize / 2 - 3, top + height - 3, 6, 3);
        } else {
            g.drawRect(cursorX - 1, y - 1, cellSize + 1, cellSize + 1);
        }
    }

    public void reset() {
        InputMode.set((byte) 1);
    }

    public void relayout() {
        new Layout();
    }

    public void refresh() {
        relayout();
    }

    public void update() {
        relayout();
    }

    /**
     * Any event closes the open popups.
     */
    public void onEvent(int event, int param) {
        GameCanvas.popupManager.setState((byte) 2);
    }

    public void handleKeys() {
        // On the tabs, right goes back to the grid.
        if (InputMode.is((byte) 0) && GameCanvas.isKeyPressed(0)) {
            InputMode.set((byte) 1);
            GameCanvas.clearKey(0);
        }
        performKey(GameCanvas.KEY_LEFT_SOFT, leftCommand);
        performKey(GameCanvas.KEY_CENTER_SOFT, centerCommand);
        performKey(GameCanvas.KEY_RIGHT_SOFT, rightCommand);
    }

    private static void performKey(int key, ShopItem command) {
        if (GameCanvas.isKeyPressed(key)) {
            GameCanvas.clearKey(key);
            if (command != null) {
                command.perform();
            }
        }
    }

    /**
     * A tap on the softkey bar chooses the softkey under it: left, centre or right third.
     */
    public void handleTouch() {
        int third = Main.screenWidth / 3;
        int barY = bottomY - GameCanvas.softkeyHeight;
        ShopItem[] softkeys = {leftCommand, centerCommand, rightCommand};
        for (int i = 0; i < softkeys.length; ++i) {
            if (softkeys[i] != null && GameCanvas.isPointerReleased(i * third, barY, third, GameCanvas.softkeyHeight, 0)) {
                softkeys[i].perform();
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(InputMode.is((byte) 0) ? FOCUS_COLOR : BAR_COLOR);
        g.fillRect(0, 0, Main.screenWidth, TITLE_HEIGHT);
        Font.normalFont.drawString(g, title, Main.screenWidth / 2, 3, 2);

        int barY = bottomY - GameCanvas.softkeyHeight;
        g.setColor(BAR_COLOR);
        g.fillRect(0, barY, Main.screenWidth, GameCanvas.softkeyHeight);
        paintSoftkey(g, leftCommand, 4, barY, 0);
        paintSoftkey(g, centerCommand, Main.screenWidth / 2, barY, 2);
        paintSoftkey(g, rightCommand, Main.screenWidth - 4, barY, 1);
    }

    private static void paintSoftkey(Graphics g, ShopItem command, int x, int y, int align) {
        if (command != null) {
            Font.normalFont.drawString(g, command.caption, x, y + 3, align);
        }
    }

    public void resetInfo() {
        infoVisible = false;
    }

    public void updateInfo() {
        infoVisible = true;
    }

    /**
     * The info box shows text and ends at bottom.
     */
    public void placeInfo(String text, int bottom) {
        infoText = text;
        infoBottom = bottom;
    }

    public void alignInfo(String text, int align) {
        infoText = text;
        infoAlign = align;
    }

    public void showItem(Item item) {
        infoItem = item;
    }

    /**
     * Where the info box points: a mark there ties the box to its cell.
     */
    public void placePointer(int x, int y) {
        infoPointerX = x;
        infoPointerY = y;
    }

    /**
     * The info box, in screen coordinates, from x, y down to its bottom: the item, its text and
     * the extra lines.
     */
    public void paintInfo(Graphics g, Item item, EntityList lines, int x, int y) {
        if (!infoVisible || item == null || infoItem == null) {
            return;
        }
        g.resetView();
        int width = Main.screenWidth - x * 2;
        g.setColor(BAR_COLOR);
        g.fillRect(x, y, width, infoBottom - y);
        g.fillRect(infoPointerX - 2, infoPointerY - 2, 4, 4);
        item.paint(g, x + 2, y + 2, itemSize, true, false);
        int textX = infoAlign == 2 ? x + width / 2 : x + itemSize + 6;
        Font.normalFont.drawString(g, infoText, textX, y + itemSize + 4, infoAlign);
        for (int i = 0; i < lines.count(); ++i) {
            Font.smallFont.drawString(g, String.valueOf(lines.at(i)), x + 4, y + itemSize + 4 + (i + 1) * Font.normalFont.height(), 0);
        }
    }
}
