package app.teleport;

/**
 * The scroll position of a list: offset stays within min..max (max below min counts as min).
 * Dragging the pointer moves it; the drag lasts until the pointer is let go.
 */
public class Scroller {
    public int offset;
    public boolean dragging;
    private int lastPointer;
    private final int min;
    private final int max;
    private final boolean vertical;

    /**
     * x, y, width and height are the area the list shows in.
     */
    public Scroller(int x, int y, int width, int height, int offset, int min, int max, boolean vertical) {
        this.min = min;
        this.max = max;
        this.vertical = vertical;
        scrollTo(offset);
    }

    public void scrollTo(int position) {
        offset = Math.max(min, Math.min(max, position));
    }

    /**
     * The pointer was dragged this tick: the list follows it.
     */
    public void handleDrag() {
        int pointer = vertical ? GameCanvas.pointerY[0] : GameCanvas.pointerX[0];
        if (dragging) {
            scrollTo(offset + lastPointer - pointer);
        }
        lastPointer = pointer;
        dragging = true;
    }

    public void update() {
        dragging &= GameCanvas.isPointerDown();
    }
}
