/*
 * The menu stays open by being on the popup manager's list, from which the loop drives its keys,
 * touches and painting. The box holds a title row plus one row per command, and it is placed
 * vertically by the anchor. Choosing an entry runs that ShopItem's perform.
 */
package app.teleport;

import app.com.team.sttt.Main;

/**
 * A popup list of commands under a title. Up and down move, the centre softkey chooses, the right
 * softkey closes; a tap on an entry chooses it and a tap outside closes the menu.
 */
public final class Menu {
    private static final int ROW_HEIGHT = 18;
    private EntityList commands;
    private String title;
    private int anchor;
    private boolean closeOnChoose;
    private int selected;

    /**
     * anchor places the box on the screen's middle, as a Graphics anchor does.
     */
    public void open(EntityList commands, int anchor, String title, boolean closeOnChoose) {
        this.commands = commands;
        this.anchor = anchor;
        this.title = title;
        this.closeOnChoose = closeOnChoose;
        this.selected = 0;
        EntityList popups = GameCanvas.popupManager.popups;
        // Removing first keeps the menu on the list only once when it is reopened.
        popups.removeItem(this);
        popups.addItem(this);
    }

    private void close() {
        GameCanvas.popupManager.popups.removeItem(this);
    }

    private void choose(int index) {
        if (closeOnChoose) {
            // Closing before perform means the command runs with this menu already off the popup
            // list.
            close();
        }
        ((ShopItem) commands.at(index)).perform();
    }

    private int top() {
        // The height counts a title row plus the commands: with 3 commands and ROW_HEIGHT 18 the
        // box is 72 pixels tall.
        return Graphics.alignY(Main.screenHeight / 2, (commands.count() + 1) * ROW_HEIGHT, anchor);
    }

    public void handleKeys() {
        // The bounds keep selected within 0 to count - 1, so the cursor stops at either end.
        if (GameCanvas.isKeyPressed(1) && selected > 0) {
            --selected;
        } else if (GameCanvas.isKeyPressed(3) && selected < commands.count() - 1) {
            ++selected;
        } else if (GameCanvas.isKeyPressed(GameCanvas.KEY_CENTER_SOFT)) {
            choose(selected);
        } else if (GameCanvas.isKeyPressed(GameCanvas.KEY_RIGHT_SOFT)) {
            close();
        }
    }

    public void handleTouch() {
        // The rows start one row below the box top, past the title, matching paint.
        int top = top() + ROW_HEIGHT;
        for (int i = 0; i < commands.count(); ++i) {
            if (GameCanvas.isPointerReleased(0, top + i * ROW_HEIGHT, Main.screenWidth, ROW_HEIGHT, 0)) {
                choose(i);
                // Returning here keeps the full-screen check below from also closing the menu
                // after a choice.
                return;
            }
        }
        if (GameCanvas.isPointerReleased(0, 0, Main.screenWidth, Main.screenHeight, 0)) {
            close();
        }
    }

    public void paint(Graphics g) {
        int top = top();
        g.setColor(0x1C2236);
        g.fillRect(10, top, Main.screenWidth - 20, (commands.count() + 1) * ROW_HEIGHT);
        Font.normalFont.drawString(g, title, Main.screenWidth / 2, top + 2, 2);
        for (int i = 0; i < commands.count(); ++i) {
            int y = top + (i + 1) * ROW_HEIGHT;
            if (i == selected) {
                g.setColor(0x4A6AA8);
                // The highlight is inset 2 pixels inside the box on each side.
                g.fillRect(12, y, Main.screenWidth - 24, ROW_HEIGHT);
            }
            Font.normalFont.drawString(g, ((ShopItem) commands.at(i)).caption, 20, y + 2, 0);
        }
    }
}
