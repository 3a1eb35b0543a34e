package unnamed;

// a command: a softkey, a touch button or a menu entry; choosing it sends its action to the menu screen
public final class Button {
   public final String caption;
   private final int action;
   private final int param;
   private final MenuScreen target;
   public int x;
   public int y;
   int width;
   int height;

   public Button( String caption, int action, int param, MenuScreen target ) {
      this.caption = caption;
      this.action = action;
      this.param = param;
      this.target = target;
   }

   public void perform() {
      target.onAction( action, param );
   }

   public void paint( Graphics g, int x, int y ) {
      g.setColor( 0x44506A );
      g.fillRect( x, y, width, height );
      TextFont.regular.drawString( g, caption, x + width / 2, y + 3, 2 );
   }

   // a tap released on the button chooses it
   public void update() {
      if( GameState.isTapIn( x, y, width, height, 0 ) ) {
         perform();
      }
   }
}
