package unnamed;

// the menu art (cell frames, lock and cursor), and the look of a timed effect
public class GameObject {
   private static final app.teleport.SpriteSheet effectLook = new app.teleport.SpriteSheet();
   public static SpriteData[] cellFrames;
   public static SpriteData lockBackground;
   public static SpriteData lockIcon;
   public static SpriteData cursorImage;

   public void drawAt( Graphics g, int x, int y, int radius ) {
      effectLook.drawEffect( g, x, y, radius );
   }
}
