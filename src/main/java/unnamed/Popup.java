package unnamed;

// the popups open over the menu screen
public final class Popup {
   public final SpriteList entries = new SpriteList( "vecPopup" );

   // state 2 closes every popup
   public void setState( byte state ) {
      if( state == 2 ) {
         entries.clear();
      }
   }
}
