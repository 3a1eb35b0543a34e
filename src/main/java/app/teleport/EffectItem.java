package app.teleport;

/**
 * A fired effect as the camera plays it.
 */
public final class EffectItem {
    public final short id;
    public short value;
    int x;
    int y;
    int radius;
    int ticksLeft;

    public EffectItem(short id) {
        this.id = id;
    }
}
