package unnamed;

import app.teleport.GameCanvas;

// a full-screen menu: a title bar, softkeys for its commands and a tip box for the chosen item; the statics are the screen's layout, set by MenuInit
public class MenuScreen {
   static final int TITLE_HEIGHT = 20;
   private static final int BAR_COLOR = 0x2A3248;
   private static final int FOCUS_COLOR = 0x4A6AA8;
   public static int bottomY;
   public static int cellGap;
   public static int slotSize;
   public static int defaultColumns;
   public static int defaultRows;
   public static int areaX;
   public static int areaY;
   public static int areaWidth;
   public static int areaHeight;
   public static int infoX;
   public static int infoY;
   public static int maxButtons;
   public static int buttonX;
   public static int buttonY;
   public static int buttonWidth;
   public static int buttonHeight;
   public static int buttonGap;
   public String title;
   public int selectedIndex;
   public byte tab;
   public Button leftCmd;
   public Button rightCmd;
   public Button centerCmd;
   public Button moreButton = new Button( "More", 1, 0, this );
   private boolean tipVisible;
   private Item tipItem;
   private String tipText;
   private int tipAlign;
   private int tipBottom;
   private int hintX;
   private int hintY;

   // places button index of max in a row of buttons at x, y; count is how many are shown
   public static Button layoutButton( int x, int y, int width, int height, int gap, Button button, int index, int max, int count ) {
      button.x = x + index * ( width + gap );
      button.y = y;
      button.width = width;
      button.height = height;
      return button;
   }

   // frames the selected cell, or an arrow at the edge it has scrolled beyond
   public static void drawSelection( Graphics g, int index, int cursorX, int cursorY, int top, int height, int cellSize, int offset ) {
      app.teleport.Panel.paintCursor( g, index, cursorX, cursorY, top, height, cellSize, offset );
   }

   public void refresh() {
      Viewport.setFocus( (byte) 1 );
   }

   public void drawTooltip() {
      new MenuInit();
   }

   public void clampSelection() {
      drawTooltip();
   }

   public void update() {
      drawTooltip();
   }

   // any action closes the open popups
   public void onAction( int action, int param ) {
      GameState.popup.setState( (byte) 2 );
   }

   public void handleInput() {
      //on the tabs, right goes back to the grid
      if( Viewport.isFocus( (byte) 0 ) && GameState.isKeyPressed( 0 ) ) {
         Viewport.setFocus( (byte) 1 );
         GameState.clearKey( 0 );
      }
      performKey( GameCanvas.KEY_LEFT_SOFT, leftCmd );
      performKey( GameCanvas.KEY_CENTER_SOFT, centerCmd );
      performKey( GameCanvas.KEY_RIGHT_SOFT, rightCmd );
   }

   private static void performKey( int key, Button button ) {
      if( GameState.isKeyPressed( key ) ) {
         GameState.clearKey( key );
         if( button != null ) {
            button.perform();
         }
      }
   }

   // a tap on the softkey bar chooses the softkey under it: left, centre or right third
   public void handleTouch() {
      int third = com.team.sttt.Main.screenWidth / 3;
      int barY = bottomY - GameState.commandBarHeight;
      Button[] softkeys = { leftCmd, centerCmd, rightCmd };
      for( int i = 0; i < softkeys.length; i++ ) {
         if( softkeys[i] != null && GameState.isTapIn( i * third, barY, third, GameState.commandBarHeight, 0 ) ) {
            softkeys[i].perform();
         }
      }
   }

   public void paint( Graphics g ) {
      int width = com.team.sttt.Main.screenWidth;
      g.setColor( Viewport.isFocus( (byte) 0 ) ? FOCUS_COLOR : BAR_COLOR );
      g.fillRect( 0, 0, width, TITLE_HEIGHT );
      TextFont.regular.drawString( g, title, width / 2, 3, 2 );

      int barY = bottomY - GameState.commandBarHeight;
      g.setColor( BAR_COLOR );
      g.fillRect( 0, barY, width, GameState.commandBarHeight );
      paintSoftkey( g, leftCmd, 4, barY, 0 );
      paintSoftkey( g, centerCmd, width / 2, barY, 2 );
      paintSoftkey( g, rightCmd, width - 4, barY, 1 );
   }

   private static void paintSoftkey( Graphics g, Button button, int x, int y, int align ) {
      if( button != null ) {
         TextFont.regular.drawString( g, button.caption, x, y + 3, align );
      }
   }

   public void clearTip() {
      tipVisible = false;
   }

   public void refreshTip() {
      tipVisible = true;
   }

   // the tip box shows text and ends at bottom
   public void placeTip( String text, int bottom ) {
      tipText = text;
      tipBottom = bottom;
   }

   public void prepareTip( String text, int align ) {
      tipText = text;
      tipAlign = align;
   }

   public void showItem( Item item ) {
      tipItem = item;
   }

   // where the tip box points: a mark there ties the box to its cell
   public void setHintPosition( int x, int y ) {
      hintX = x;
      hintY = y;
   }

   // the tip box, in screen coordinates, from x, y down to its bottom: the item, its text and the extra lines
   public void paintInfo( Graphics g, Item item, SpriteList lines, int x, int y ) {
      if( !tipVisible || item == null || tipItem == null ) {
         return;
      }
      g.resetView();
      int width = com.team.sttt.Main.screenWidth - x * 2;
      g.setColor( BAR_COLOR );
      g.fillRect( x, y, width, tipBottom - y );
      g.fillRect( hintX - 2, hintY - 2, 4, 4 );
      item.paint( g, x + 2, y + 2, slotSize, true, false );
      int textX = tipAlign == 2 ? x + width / 2 : x + slotSize + 6;
      TextFont.regular.drawString( g, tipText, textX, y + slotSize + 4, tipAlign );
      for( int i = 0; i < lines.size(); i++ ) {
         TextFont.small.drawString( g, String.valueOf( lines.get( i ) ), x + 4, y + slotSize + 4 + ( i + 1 ) * TextFont.regular.height(), 0 );
      }
   }
}
