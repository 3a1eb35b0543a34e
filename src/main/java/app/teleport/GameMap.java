package app.teleport;

/**
 * A flat world: solid from groundY down, across width.
 */
public class GameMap {
    public final int width;
    public final int groundY;
    public final EntityList entities = new EntityList("vecEntity");

    public GameMap(int width, int groundY) {
        this.width = width;
        this.groundY = groundY;
    }

    public boolean isSolid(int x, int y) {
        return y >= groundY;
    }

    /**
     * The one map there is is always the live one.
     */
    public boolean isActive() {
        return true;
    }

    public Entity find(int id) {
        for (int i = 0; i < entities.count(); ++i) {
            Entity entity = (Entity) entities.at(i);
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }

    public void paint(Graphics g) {
        g.setColor(0x5A8C3C);
        g.fillRect(0, groundY, width, 200);
    }
}
