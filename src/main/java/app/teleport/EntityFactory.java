/*
 * Whatever the spawn type, creates a type-0 creature at x, y and records the spawn type on it.
 */
package app.teleport;

public final class EntityFactory {
    /**
     * Every spawn type is a creature.
     */
    public static Entity create(int id, byte spawnType, int x, int y) {
        Creature creature = new Creature(id, (short) 0, (byte) 0, (byte) 0, x, y);
        creature.spawnType = spawnType;
        return creature;
    }
}
