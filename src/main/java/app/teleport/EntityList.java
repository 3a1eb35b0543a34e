package app.teleport;

import java.util.ArrayList;

/**
 * A named list of game objects. at returns null for an index outside the list.
 */
public class EntityList {
    public final String name;
    private final ArrayList<Object> items = new ArrayList<>();

    public EntityList() {
        this("");
    }

    public EntityList(String name) {
        this.name = name;
    }

    public final void addItem(Object item) {
        items.add(item);
    }

    public final Object at(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public final int count() {
        return items.size();
    }

    public final void removeItem(Object item) {
        items.remove(item);
    }

    public final void clearItems() {
        items.clear();
    }
}
