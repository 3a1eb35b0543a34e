package app.teleport;

/**
 * A shop from the server. The selected item's commands are the captions the server sent; choosing
 * one sends the command's index and the item's id back.
 */
public final class ShopPanel extends ShopGrid {
    public static final byte REQUEST = 20;
    // the event a chosen command sends, with the command's index
    static final int COMMAND_EVENT = 2;
    private String[] captions;
    private Connection connection;

    public ShopPanel(String title, EntityList items, int slotCount) {
        super(title, items, slotCount);
    }

    /**
     * Gives the shop its commands and shows the first item's.
     */
    void open(String[] captions, Connection connection) {
        this.captions = captions;
        this.connection = connection;
        refresh();
    }

    public EntityList getCommands() {
        // ShopGrid's constructor asks before the captions are known.
        if (captions == null) {
            return null;
        }
        selectedItem = (Item) shopItems.at(selectedIndex);
        if (selectedItem == null) {
            return null;
        }
        if (viewMode == 4) {
            setPreview(0, selectedItem.def.itemId);
        }
        EntityList commands = new EntityList("vecCmd");
        for (int i = 0; i < captions.length; ++i) {
            commands.addItem(new ShopItem(captions[i], COMMAND_EVENT, i, this));
        }
        return commands;
    }

    public void onEvent(int event, int param) {
        super.onEvent(event, param);
        if (event == COMMAND_EVENT && selectedItem != null) {
            Connection.send(connection, new Packet(REQUEST).putByte(param).putShort(selectedItem.def.itemId));
        }
    }
}
