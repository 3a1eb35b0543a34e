package app.teleport;

/**
 * The popups open over the panel.
 */
public final class PopupManager {
    public final EntityList popups = new EntityList("vecPopup");

    /**
     * State 2 closes every popup.
     */
    public void setState(byte state) {
        if (state == 2) {
            popups.clearItems();
        }
    }
}
