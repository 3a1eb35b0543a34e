package unnamed;

// the list under the names the game package gives it
public class SpriteList extends game.EntityList {
   public SpriteList() {
   }

   public SpriteList( String name ) {
      super( name );
   }
}
