/*
 * Shows shop or inventory items in a scrollable grid with a selection cursor, item info and
 * command buttons. The constructor sizes a background slot grid of at least one full page. reset
 * builds the item rows and the scroller from the item count. Key presses and touches move
 * selectedIndex and then call reload, which scrolls to the selection and installs commands from
 * getCommands through setCommands. getCommands returns null here, so commands appear only where it
 * is overridden. A shared previewEntity wears the player's look with one part swapped, and is
 * drawn when viewMode is 4.
 */
package app.teleport;

public class ShopGrid extends Panel {
    public short shopType = 0;
    public EntityList shopItems = new EntityList("vecShop");
    public EntityList infoLines = new EntityList("vecInfoSS");
    public Item selectedItem;
    private EntityList cmdItems = new EntityList("vecCmd");
    private int columns;
    private int rowCount;
    private int cellSize;
    private int cursorX;
    private int cursorY;
    /**
     * slotsPerRow and slotRows size the background slots. columns and rowCount count only the
     * items.
     */
    private int slotsPerRow;
    private int slotRows;
    private static Entity previewEntity;
    private Scroller scroller;
    /**
     * Space taken off the bottom of the content area. The clip, the scroller height, touch
     * hit-testing and reload's scroll target all subtract it.
     */
    int scrollOffset;
    public byte mode = 0;
    public byte viewMode = 0;

    public static void initStatics() {
        previewEntity = new Entity();
    }

    // Copies the player's look into the preview, then swaps in the given part.
    public static void setPreview(int type, int partId) {
        if (Camera.player != null) {
            previewEntity.headPart = Camera.player.headPart;
            previewEntity.bodyPart = Camera.player.bodyPart;
            previewEntity.legPart = Camera.player.legPart;
            previewEntity.weaponPart = Camera.player.weaponPart;
            previewEntity.bagPart = Camera.player.bagPart;
            previewEntity.wingPart = Camera.player.wingPart;
        }

        // partId is narrowed to short and always goes into wingPart, even when there is no player
        // to copy from.
        previewEntity.wingPart = (short) partId;
    }

    public ShopGrid(String title, EntityList items, int slotCount) {
        new Layout();
        this.scrollOffset = 0;

        this.title = title;
        this.shopItems = items;
        selectedIndex = 0;
        // Cells are square, with their side taken from the width of slot image 4.
        cellSize = Image.widthOf(SpriteSheet.slotImages[4].nativeImage);

        // Raising slotCount to a full page keeps the background grid filled even when there are
        // few slots.
        if (slotCount < Panel.gridColumns * Panel.gridRows) {
            slotCount = Panel.gridColumns * Panel.gridRows;
        }

        this.slotsPerRow = Panel.gridColumns;
        // This is a ceiling division. For example, 23 slots in 5 columns give 5 rows.
        this.slotRows = slotCount % this.slotsPerRow == 0 ? slotCount / this.slotsPerRow : slotCount / this.slotsPerRow + 1;
        this.reset();
    }

    public final void reset() {
        super.reset();
        cmdItems.clearItems();
        this.resetInfo();

        // Keypads start on the first item. Touch screens start with no selection (-1), no commands
        // and no selected item.
        if (GameCanvas.hasKeypad()) {
            selectedIndex = 0;
            if (shopItems.count() > 0) {
                this.setCommands(this.getCommands());
            }
        } else {
            selectedIndex = -1;
            this.setCommands(null);
            selectedItem = null;
        }

        int itemCount = shopItems.count();
        int margin = scrollOffset;
        columns = Panel.gridColumns;
        rowCount = itemCount % columns == 0 ? itemCount / columns : itemCount / columns + 1;
        // An empty list still gets one row.
        rowCount = rowCount < 1 ? 1 : rowCount;
        // This is how far the rows reach past the visible height. For example, 2 rows of cellSize
        // 24 with a gap of 2 take 52 pixels, so with contentHeight 100 and no margin the value is
        // -48, because everything fits.
        int scrollRange = rowCount * (cellSize + Panel.cellGap) - Panel.contentHeight + margin;
        scroller = new Scroller(Panel.contentX, Panel.contentY, Panel.contentWidth, Panel.contentHeight - margin, 0, 0, scrollRange, true);
    }

    public final void paint(Graphics g) {
        g.setClip(Panel.contentX, Panel.contentY, Panel.contentWidth, Panel.contentHeight - scrollOffset);
        // Shifting by the scroll offset lets items and slots be placed at unscrolled grid
        // positions.
        g.translate(0, -scroller.offset);

        for (int index = 0; index < shopItems.count(); ++index) {
            Item item = (Item) shopItems.at(index);
            if (item != null) {
                int left = Panel.contentX + Panel.cellGap;
                int top = Panel.contentY + Panel.cellGap;
                // Item index n goes to column n%columns and row n/columns. For example, index 7 in
                // 5 columns is column 2, row 1.
                item.paint(g, left + index % columns * (cellSize + Panel.cellGap), top + index / columns * (cellSize + Panel.cellGap), cellSize, true, true);
            }
        }

        int originX = Panel.contentX;
        int originY = Panel.contentY;

        for (int row = 0; row < this.slotRows; ++row) {
            for (int col = 0; col < this.slotsPerRow; ++col) {
                int slotX = originX + Panel.cellGap + col * (this.cellSize + Panel.cellGap);
                int slotY = originY + Panel.cellGap + row * (this.cellSize + Panel.cellGap);
                g.drawRegion(SpriteSheet.slotImages[4], 0, 0, this.cellSize, this.cellSize, 0, slotX, slotY, 0);
                if (tab == 1) {
                    int limit = GameConst.bagLimit;
                    if (mode == 4) {
                        limit = GameConst.boxLimit;
                    }

                    // slots past the limit are drawn as locked
                    if (col + row * this.slotsPerRow >= limit) {
                        g.drawRegion(SpriteSheet.lockBackImage, 0, 0, 16, 16, 0, slotX + this.cellSize / 2, slotY + this.cellSize / 2, 3);
                        g.drawImage(SpriteSheet.lockIconImage, slotX + this.cellSize / 2, slotY + this.cellSize / 2, 3);
                    }
                }
            }
        }

        if (InputMode.is((byte) 1)) {
            if (selectedIndex >= 0) {
                int col = selectedIndex % columns;
                int row = selectedIndex / columns;
                // The cursor position is stored for paintCursor below and for relayout's pointer
                // placement.
                cursorX = Panel.contentX + Panel.cellGap + col * (cellSize + Panel.cellGap);
                cursorY = Panel.contentY + Panel.cellGap + row * (cellSize + Panel.cellGap);
                g.drawImage(SpriteSheet.cursorImage, cursorX, cursorY, 0);
            }
        }

        paintInfo(g, selectedItem, this.infoLines, Panel.infoX, Panel.infoY);
        GameCanvas.paintOverlay(g);
        if (InputMode.is((byte) 1)) {
            Panel.paintCursor(g, selectedIndex, cursorX, cursorY, Panel.contentY, Panel.contentHeight - scrollOffset, this.cellSize, scroller.offset);
        }

        if (this.viewMode == 4) {
            previewEntity.paint(g, Panel.contentX + Panel.contentWidth / 2, Panel.contentY + Panel.contentHeight - 5, 0, true);
        }

        super.paint(g);
        // Touch command buttons are hidden while any popup is open.
        if (GameCanvas.isTouch && this.cmdItems != null && GameCanvas.showButtons() && GameCanvas.popupManager.popups.count() <= 0) {
            for (int i = 0; i < this.cmdItems.count(); ++i) {
                ShopItem cmd = (ShopItem) this.cmdItems.at(i);
                cmd.paint(g, cmd.posX, cmd.posY);
            }
        }
    }

    public void update() {
        super.update();
        int lastOffset = scroller.offset;
        scroller.update();
        // While the grid scrolls or is being dragged, the info box is cleared. Otherwise it is
        // refreshed for the selected item.
        if (scroller.offset != lastOffset || scroller.dragging) {
            this.resetInfo();
        } else if (selectedItem != null) {
            this.updateInfo();
        }

        if (selectedItem != null) {
            this.placeInfo(selectedItem.infoText, Panel.bottomY - GameCanvas.softkeyHeight - 5);
            this.showItem(selectedItem);
        }

    }

    public final void handleKeys() {
        super.handleKeys();
        boolean moved = false;
        int row;
        int columnIndex;
        if (InputMode.is((byte) 1)) {
            // With no selection (-1), columnIndex is -1 and row is 0. Left then leaves the grid,
            // and right moves to item 0 when there are items.
            columnIndex = selectedIndex % columns;
            row = selectedIndex / columns;
            // Left at column 0 leaves the grid by switching to input mode 0. Right stops at the
            // last column or the last item, and up stops at row 0.
            if (GameCanvas.isKeyPressed(2)) {
                if (columnIndex > 0) {
                    --selectedIndex;
                } else {
                    InputMode.set((byte) 0);
                }

                GameCanvas.clearKey(2);
                moved = true;
            } else if (GameCanvas.isKeyPressed(0)) {
                if (columnIndex < columns - 1 && selectedIndex < shopItems.count() - 1) {
                    ++selectedIndex;
                }

                GameCanvas.clearKey(0);
                moved = true;
            } else if (GameCanvas.isKeyPressed(1)) {
                if (row > 0) {
                    selectedIndex -= columns;
                }

                GameCanvas.clearKey(1);
                moved = true;
            } else if (GameCanvas.isKeyPressed(3)) {
                // Down from no selection (-1) picks the first cell. Down into a partly filled last
                // row stops on its last item.
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                } else if (row < rowCount - 1) {
                    selectedIndex += columns;
                    if (selectedIndex >= shopItems.count()) {
                        selectedIndex = shopItems.count() - 1;
                    }
                }

                GameCanvas.clearKey(3);
                moved = true;
            }

            if (moved) {
                // Key moves pass true, so the view scrolls to follow the selection.
                this.reload(true);
            }
        }
    }

    public final void handleTouch() {
        if (GameCanvas.isPointerDragged(Panel.contentX, 0, Panel.contentWidth, app.com.team.sttt.Main.screenHeight, 0)) {
            scroller.handleDrag();
        }

        if (GameCanvas.isPointerReleased(Panel.contentX, Panel.contentY, Panel.contentWidth, Panel.contentHeight - scrollOffset, 0)) {
            // For example, with cellSize 24 and a gap of 2, a release 60 pixels right of contentX
            // and 30 pixels down with no scroll gives column 2 and row 1, so the index is
            // columns+2. Indexes outside the item list are ignored.
            int columnIndex = (GameCanvas.pointerX[0] - Panel.contentX) / (cellSize + Panel.cellGap);
            int row = (GameCanvas.pointerY[0] - Panel.contentY + scroller.offset) / (cellSize + Panel.cellGap);
            int index = row * columns + columnIndex;
            int count = shopItems.count();
            if (index >= 0 && index < count) {
                if (index != selectedIndex) {
                    selectedIndex = index;
                }

                // A tap on an item switches to input mode 1, so the cursor shows.
                if (!InputMode.is((byte) 1)) {
                    InputMode.set((byte) 1);
                }

                // A tap passes false, so the view does not scroll.
                this.reload(false);
            }
        }

        if (GameCanvas.popupManager.popups.count() <= 0 && cmdItems != null) {
            for (int i = 0; i < cmdItems.count(); ++i) {
                ((ShopItem) cmdItems.at(i)).handleTouch();
            }
        }

        super.handleTouch();
    }

    public final void relayout() {
        super.relayout();
        if (selectedItem != null) {
            this.alignInfo(selectedItem.infoText, 2);
        }

        this.placePointer(cursorX + Panel.itemSize + Panel.itemSize / 2, cursorY + Image.heightOf(SpriteSheet.cursorImage.nativeImage) - 5 + Image.widthOf(SpriteSheet.slotImages[4].nativeImage) + cellSize / 2);
    }

    public EntityList getCommands() {
        return null;
    }

    public final void refresh() {
        super.refresh();
        // If items were removed, this keeps the selection on the last item. With an empty list it
        // becomes -1, and reload then sets no commands.
        if (selectedIndex >= shopItems.count()) {
            selectedIndex = shopItems.count() - 1;
        }

        this.reload(true);
    }

    public void reload(boolean scroll) {
        // The info box and commands are always cleared first. Commands come back only when
        // something is selected.
        GameCanvas.popupManager.setState((byte) 2);
        this.resetInfo();
        this.setCommands(null);

        if (scroll) {
            // This is the selected row's top minus the visible height less one row, so the
            // selected row ends up at the bottom edge of the view.
            scroller.scrollTo(selectedIndex / this.columns * (Panel.itemSize + Panel.cellGap) - (Panel.contentHeight - scrollOffset - (Panel.itemSize + Panel.cellGap)));
        }

        if (selectedIndex >= 0) {
            this.setCommands(this.getCommands());
        }

    }

    public final void setCommands(EntityList commands) {
        leftCommand = null;
        rightCommand = null;
        centerCommand = null;
        cmdItems.clearItems();
        if (commands != null) {
            // When there are more commands than maxCommands, only the "more" command is shown.
            // Touch lays it out as slot 1, and keypads put it on the right softkey.
            if (commands.count() > Panel.maxCommands) {
                if (GameCanvas.isTouch) {
                    moreCommand = Panel.layoutCommand(Panel.menuX, Panel.menuY, Panel.menuWidth, Panel.menuHeight, Panel.menuSpacing, moreCommand, 1, Panel.maxCommands, 1);
                    cmdItems.addItem(moreCommand);
                } else {
                    rightCommand = moreCommand;
                }
            } else {
                // The given list is adopted, not copied, so the next setCommands call clears the
                // caller's list through cmdItems.clearItems().
                cmdItems = commands;

                for (int i = 0; i < cmdItems.count(); ++i) {
                    ShopItem cmd = (ShopItem) cmdItems.at(i);
                    if (GameCanvas.isTouch) {
                        Panel.layoutCommand(Panel.menuX, Panel.menuY, Panel.menuWidth, Panel.menuHeight, Panel.menuSpacing, cmd, i, Panel.maxCommands, cmdItems.count());
                    } else {
                        // On keypads the first three commands go to the left, right and center
                        // softkeys. Any commands after the third get no softkey.
                        if (i == 0) {
                            leftCommand = cmd;
                        }

                        if (i == 1) {
                            rightCommand = cmd;
                        }

                        if (i == 2) {
                            centerCommand = cmd;
                        }
                    }
                }
            }
        }

    }

    public void onEvent(int event, int param) {
        super.onEvent(event, param);

        switch (event) {
            // Event 1 opens the command list as an options menu, but only if getCommands returns a
            // list.
            case 1:
                EntityList commands = this.getCommands();
                if (commands != null) {
                    GameCanvas.menu.open(commands, 2, Messages.optionsTitle, true);
                }
            default:
        }
    }

    /**
     * After this, setPreview fails until initStatics runs again.
     */
    public static void clears() {
        previewEntity = null;
    }

    static {
        // This runs when the class loads, so previewEntity exists before setPreview is called.
        Static.regClass(38);
        initStatics();
    }
}
