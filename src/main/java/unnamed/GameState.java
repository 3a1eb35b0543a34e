package unnamed;

import app.teleport.GameCanvas;

// the game's screen: the world, the popups, the time, and the keys and pointer of the program's window
public final class GameState {
   public static final int commandBarHeight = GameCanvas.softkeyHeight;
   public static final int[] pointerX = GameCanvas.pointerX;
   public static final int[] pointerY = GameCanvas.pointerY;
   public static long currentTime;
   public static WorldMap map;
   public static boolean touchMode;
   public static final Popup popup = new Popup();
   public static final InfoPanel infoPanel = new InfoPanel();

   public static boolean isKeyPressed( int key ) {
      return GameCanvas.isKeyPressed( key );
   }

   public static void clearKey( int key ) {
      GameCanvas.clearKey( key );
   }

   public static boolean canSelect() {
      return !touchMode;
   }

   public static boolean buttonsEnabled() {
      return touchMode;
   }

   public static boolean isDragIn( int x, int y, int width, int height, int pointer ) {
      return GameCanvas.isPointerDragged( x, y, width, height, pointer );
   }

   public static boolean isTapIn( int x, int y, int width, int height, int pointer ) {
      return GameCanvas.isPointerReleased( x, y, width, height, pointer );
   }

   // screen coordinates again, for what is drawn over the menu's list
   public static void paintOverlay( Graphics g ) {
      GameCanvas.paintOverlay( g );
   }
}
