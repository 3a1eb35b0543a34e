/*
 * Derives the panel geometry from the screen size and the width of slot image 4. It fits as many
 * grid columns as the screen allows, puts the info box below the grid and puts the command row
 * just above the softkey bar. The slot images must be loaded before this runs.
 */
package app.teleport;

import app.com.team.sttt.Main;

/**
 * Lays the panel out on the screen: making one sets Panel's statics from the screen size and the
 * slot image.
 */
public final class Layout {
    public Layout() {
        Panel.bottomY = Main.screenHeight;
        Panel.itemSize = SpriteSheet.slotImages[4].getWidth();
        Panel.cellGap = 2;
        // A cell is one item plus one gap, so this must come after itemSize and cellGap are set.
        int cell = Panel.itemSize + Panel.cellGap;
        Panel.contentX = 8;
        Panel.contentY = Panel.TITLE_HEIGHT + 4;
        // Example: width 240 and item 20 give cell 22 and (240 - 16 - 2) / 22 = 10 columns, so
        // contentWidth is 10 * 22 + 2 = 222.
        Panel.gridColumns = (Main.screenWidth - Panel.contentX * 2 - Panel.cellGap) / cell;
        Panel.gridRows = 5;
        Panel.contentWidth = Panel.gridColumns * cell + Panel.cellGap;
        Panel.contentHeight = Panel.gridRows * cell + Panel.cellGap;
        Panel.infoX = Panel.contentX;
        Panel.infoY = Panel.contentY + Panel.contentHeight + 6;
        Panel.maxCommands = 3;
        Panel.menuSpacing = 4;
        Panel.menuHeight = 20;
        Panel.menuX = Panel.contentX;
        Panel.menuY = Panel.bottomY - GameCanvas.softkeyHeight - Panel.menuHeight - 4;
        // The content width is split into maxCommands buttons with gaps between them. With 222
        // this gives (222 - 8) / 3 = 71, and the remainder is dropped.
        Panel.menuWidth = (Panel.contentWidth - Panel.menuSpacing * (Panel.maxCommands - 1)) / Panel.maxCommands;
    }
}
