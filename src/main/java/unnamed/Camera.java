package unnamed;

// keeps the player in view while following, else looks at targetX, targetY; the last started effect is the one it plays
public final class Camera {
   public static Player player;
   public static boolean following = true;
   public static int targetX;
   public static int targetY;
   public static CameraEffect playing;

   public static void startEffect( short id, CameraEffect effect, Actor sprite, SpriteList targets, int x, int y, int radius ) {
      playing = effect;
   }

   // whether the box at x, y (top-left) overlaps the view
   public static boolean isVisible( int x, int y, int width, int height ) {
      return x + width > Viewport.anchor.x && x < Viewport.anchor.x + com.team.sttt.Main.screenWidth
            && y + height > Viewport.anchor.y && y < Viewport.anchor.y + com.team.sttt.ScreenInfo.height;
   }
}
