/*
 * Opens a shop panel from an OPEN_SHOP packet and checks its grid by keys, taps and drags. The
 * selection moves through items laid out Panel.gridColumns to a row. Softkeys send a REQUEST with
 * a caption index and the selected item's id, and with four captions the right softkey opens an
 * options menu instead. open builds the packet, pointer and tap feed mouse events to the canvas,
 * and cellX and cellY give a point just inside a grid cell.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class ShopTest extends World {
    private ShopPanel shop;

    /**
     * Item ids start at 100, so item i has id 100 + i; the item count is written both before and
     * after the captions.
     */
    private void open(int items, String... captions) throws IOException {
        receive(MessageHandler.OPEN_SHOP, out -> {
            out.writeUTF("Shop");
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(items);
            out.writeByte(captions.length);
            for (String caption : captions) {
                out.writeUTF(caption);
            }
            out.writeShort(items);
            for (int i = 0; i < items; ++i) {
                out.writeShort(100 + i);
                out.writeShort(1);
            }
        });
        // Each open replaces GameCanvas.panel, so shop always refers to the newest panel, and one
        // tick runs before the test acts.
        shop = (ShopPanel) GameCanvas.panel;
        ticks(1);
    }

    private void pointer(int id, int x, int y) {
        canvas.processEvent(new MouseEvent(canvas, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private void tap(int x, int y) {
        pointer(MouseEvent.MOUSE_PRESSED, x, y);
        pointer(MouseEvent.MOUSE_RELEASED, x, y);
        ticks(1);
    }

    private int cellX(int column) {
        // Column c starts at contentX + cellGap + c * (itemSize + cellGap); the extra 5 lands
        // inside the cell rather than on its edge.
        return Panel.contentX + Panel.cellGap + column * (Panel.itemSize + Panel.cellGap) + 5;
    }

    private int cellY(int row) {
        return Panel.contentY + Panel.cellGap + row * (Panel.itemSize + Panel.cellGap) + 5;
    }

    private void assertSent(int command, int itemId) throws Exception {
        // The expected bytes are REQUEST, a payload length of 3, the caption index, a zero byte
        // and the item id; ids up to 111 fit in one signed byte.
        assertNextSent(ShopPanel.REQUEST, (byte) 0, (byte) 3, (byte) command, (byte) 0, (byte) itemId);
    }

    @Test
    void aSoftkeySendsTheSelectedItemsCommand() throws Exception {
        open(12, "Buy", "Sell");
        assertEquals(0, shop.selectedIndex);
        // RIGHT moves to item 1 (id 101), and F3 sends caption index 1, the second caption.
        press(KeyEvent.VK_RIGHT);
        assertEquals(1, shop.selectedIndex);

        press(KeyEvent.VK_F3);
        assertSent(1, 101);
    }

    @Test
    void theArrowsStayInTheGridExceptLeftFromTheFirstColumn() throws Exception {
        open(12, "Buy");
        // UP from the top row stays on 0, and DOWN moves one row to index gridColumns.
        press(KeyEvent.VK_UP);
        assertEquals(0, shop.selectedIndex);
        press(KeyEvent.VK_DOWN);
        assertEquals(Panel.gridColumns, shop.selectedIndex);
        // LEFT from the first column switches InputMode to 0, where DOWN leaves the grid selection
        // alone, and RIGHT switches it back to 1.
        press(KeyEvent.VK_LEFT);
        assertTrue(InputMode.is((byte) 0));
        press(KeyEvent.VK_DOWN);
        assertEquals(Panel.gridColumns, shop.selectedIndex);
        press(KeyEvent.VK_RIGHT);
        assertTrue(InputMode.is((byte) 1));

        // down into the partly filled last row and right along it stop on the last item
        open(12, "Buy");
        // Reopening starts again at item 0, and gridColumns - 1 presses of RIGHT reach the last
        // column of the first row.
        for (int i = 1; i < Panel.gridColumns; ++i) {
            press(KeyEvent.VK_RIGHT);
        }
        press(KeyEvent.VK_DOWN);
        assertEquals(11, shop.selectedIndex);
        press(KeyEvent.VK_RIGHT);
        assertEquals(11, shop.selectedIndex);
        press(KeyEvent.VK_F1);
        // F1 sends caption index 0 for item 11, whose id is 111.
        assertSent(0, 111);
    }

    @Test
    void aTapSelectsAnItemButNotAPaddingSlotAndDraggingScrolls() throws Exception {
        // With 60 items, a tap on column 2 of the first row selects 2; with only 3 items, column 5
        // holds no item, and item 0 stays selected.
        open(60, "Buy");
        tap(cellX(2), cellY(0));
        assertEquals(2, shop.selectedIndex);
        open(3, "Buy");
        tap(cellX(5), cellY(0));
        assertEquals(0, shop.selectedIndex);

        // the list follows the pointer from the first drag on, through ticks without a move
        open(60, "Buy");
        // The pointer is pressed on row 4 and dragged up three rows in two steps.
        pointer(MouseEvent.MOUSE_PRESSED, cellX(0), cellY(4));
        pointer(MouseEvent.MOUSE_DRAGGED, cellX(0), cellY(3));
        ticks(2);
        pointer(MouseEvent.MOUSE_DRAGGED, cellX(0), cellY(1));
        ticks(1);
        pointer(MouseEvent.MOUSE_RELEASED, cellX(0), cellY(1));
        ticks(1);
        // The release over screen row 1 leaves index 3 * gridColumns selected, not gridColumns as
        // on a grid that had not moved.
        assertEquals(3 * Panel.gridColumns, shop.selectedIndex);
    }

    @Test
    void moreOpensTheOptionsMenuWhoseCommandsAreSentTooAndBackClosesBoth() throws Exception {
        // With four captions the right softkey is moreCommand rather than a caption, so F3 opens
        // one popup.
        open(12, "Buy", "Sell", "Use", "Drop");
        assertEquals(shop.moreCommand, shop.rightCommand);
        press(KeyEvent.VK_F3);
        assertEquals(1, GameCanvas.popupManager.popups.count());

        // Two DOWNs reach the popup's third entry; F2 sends caption index 2 for the selected item
        // 100 and closes the popup.
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_F2);
        assertEquals(0, GameCanvas.popupManager.popups.count());
        assertSent(2, 100);

        // ESCAPE in a reopened popup closes both the popup and the shop panel, after which F1
        // sends nothing.
        press(KeyEvent.VK_F3);
        press(KeyEvent.VK_ESCAPE);
        assertEquals(0, GameCanvas.popupManager.popups.count());
        assertNull(GameCanvas.panel);
        press(KeyEvent.VK_F1);
        assertNothingSent();
    }
}
