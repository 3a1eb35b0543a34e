package unnamed;

// the world: the program's flat map, walkable where it is solid ground
public final class WorldMap extends app.teleport.GameMap {
   public WorldMap( int width, int groundY ) {
      super( width, groundY );
   }

   public boolean isWalkable( int x, int y ) {
      return isSolid( x, y );
   }
}
