/*
 * An entity with an extra inMinigame flag.
 */
package app.teleport;

public final class Creature extends Entity {
    public boolean inMinigame;

    public Creature(int id, short typeId, byte subType, byte variant, int x, int y) {
        this.id = id;
        this.typeId = typeId;
        this.subType = subType;
        this.variant = variant;
        this.X = x;
        this.Y = y;
        // destX equal to x means computeMove yields no step until a destination is set.
        this.destX = x;
    }
}
