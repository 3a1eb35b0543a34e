package unnamed;

// a popup list of commands under a title; showing it puts it among the popups
public final class InfoPanel {
   public SpriteList items;
   public String title;
   public int anchor;
   public boolean closeOnChoose;

   public void show( SpriteList items, int anchor, String title, boolean closeOnChoose ) {
      this.items = items;
      this.anchor = anchor;
      this.title = title;
      this.closeOnChoose = closeOnChoose;
      GameState.popup.entries.remove( this );
      GameState.popup.entries.add( this );
   }
}
