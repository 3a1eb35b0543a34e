/*
 * A Player actor made at a given position, with targetX starting equal to its own X.
 */
package unnamed;

public final class Player extends Actor {
   public boolean busy;

   public Player( int id, short appearance, short headId, short bodyId, int x, int y ) {
      this.id = id;
      this.appearance = appearance;
      this.headId = headId;
      this.bodyId = bodyId;
      this.X = x;
      this.Y = y;
      this.targetX = x;
   }
}
