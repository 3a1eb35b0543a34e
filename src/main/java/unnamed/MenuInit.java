/*
 * Each construction recomputes the whole layout, so GameObject.cellFrames must already hold at
 * least five frames; MenuScreen builds one on every update and clampSelection call.
 */
package unnamed;

// lays the menu screen out: making one sets MenuScreen's statics from the screen size and the cell frame
public final class MenuInit {
   public MenuInit() {
      MenuScreen.bottomY = com.team.sttt.ScreenInfo.height;
      MenuScreen.slotSize = GameObject.cellFrames[4].getWidth();
      MenuScreen.cellGap = 2;
      int cell = MenuScreen.slotSize + MenuScreen.cellGap;
      MenuScreen.areaX = 8;
      MenuScreen.areaY = MenuScreen.TITLE_HEIGHT + 4;
      // Columns are the whole cells that fit between the margins after one leading gap: on a 240
      // wide screen with 22 pixel slots, (240-16-2)/24 = 9.
      MenuScreen.defaultColumns = ( com.team.sttt.Main.screenWidth - MenuScreen.areaX * 2 - MenuScreen.cellGap ) / cell;
      MenuScreen.defaultRows = 5;
      MenuScreen.areaWidth = MenuScreen.defaultColumns * cell + MenuScreen.cellGap;
      MenuScreen.areaHeight = MenuScreen.defaultRows * cell + MenuScreen.cellGap;
      MenuScreen.infoX = MenuScreen.areaX;
      MenuScreen.infoY = MenuScreen.areaY + MenuScreen.areaHeight + 6;
      MenuScreen.maxButtons = 3;
      MenuScreen.buttonGap = 4;
      MenuScreen.buttonHeight = 20;
      MenuScreen.buttonX = MenuScreen.areaX;
      MenuScreen.buttonY = MenuScreen.bottomY - GameState.commandBarHeight - MenuScreen.buttonHeight - 4;
      // Three buttons share areaWidth less two gaps; with areaWidth 218, (218-8)/3 = 70.
      MenuScreen.buttonWidth = ( MenuScreen.areaWidth - MenuScreen.buttonGap * ( MenuScreen.maxButtons - 1 ) ) / MenuScreen.maxButtons;
   }
}
