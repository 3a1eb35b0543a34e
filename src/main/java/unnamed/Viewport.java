package unnamed;

import java.awt.Point;

// which part of the screen has the keys (0 the tabs, 1 the grid), and the view's corner in the world
public final class Viewport {
   public static final Point anchor = new Point();
   private static byte focus = 1;

   public static boolean isFocus( byte part ) {
      return focus == part;
   }

   public static void setFocus( byte part ) {
      focus = part;
   }
}
