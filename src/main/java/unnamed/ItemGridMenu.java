package unnamed;

// Grid-based item browser with cursor navigation, touch scrolling and command buttons
public class ItemGridMenu extends MenuScreen {
   public Item selected;//item under cursor
   public SpriteList shopItems = new SpriteList( "vecShop" );//visible items
   public SpriteList infoItems = new SpriteList( "vecInfoSS" );//info entries of the selected item
   private SpriteList cmdItems = new SpriteList( "vecCmd" );//buttons
   /**
    * One preview actor shared by every instance; clears() sets it to null and initStatics() creates
    * a new one.
    */
   private static Actor previewActor;
   private int columns;//grid columns
   private int pageCount;//number of item rows
   private int cellSize;//cell size
   private int cursorX;//cursor render pos
   private int cursorY;
   private int gridColumns;//grid layout columns
   private int gridRows;//grid layout rows
   public byte kind = 0;
   public byte mode = 0;
   public short slot = 0;
   private ScrollView scroll;//scroll metrics
   int scrollOffset = 0;

   static {
      Static.regClass( 38 );
      initStatics();
   }

   public static void initStatics() {
      previewActor = new Actor();
   }

   //shop item browser with grid layout and touch scrolling
   public ItemGridMenu( String title, SpriteList items, int cellCount ) {
      super();
      new MenuInit();
      this.title = title;
      this.shopItems = items;
      selectedIndex = 0;
      cellSize = SpriteData.widthOf( GameObject.cellFrames[4].nativeImage );
      // Raise the cell count to at least one full page, so gridRows never drops below defaultRows.
      if( cellCount < MenuScreen.defaultColumns * MenuScreen.defaultRows ) {
         //ensure at least one full page of cells
         cellCount = MenuScreen.defaultColumns * MenuScreen.defaultRows;
      }
      gridColumns = MenuScreen.defaultColumns;
      // Ceiling division. For example, 20 cells over 6 columns gives 3 rows with 2 cells left
      // over, so 4 rows.
      gridRows = cellCount % gridColumns == 0 ? cellCount / gridColumns : cellCount / gridColumns + 1;
      refresh();
   }

   public final void refresh() {
      //rebuild button area and calculate row/scroll geometry
      super.refresh();
      cmdItems.clear();
      clearTip();
      if( GameState.canSelect() ) {
         selectedIndex = 0;
         if( shopItems.size() > 0 ) {
            //load the selected entry's commands
            setCommands( getCommands() );
         }
      }
      else {
         //no selection
         selectedIndex = -1;
         setCommands( null );
         selected = null;
      }
      int itemCount = shopItems.size();
      int margin = scrollOffset;
      columns = MenuScreen.defaultColumns;
      // Item rows by ceiling division. For example, 7 items over 4 columns gives 2 rows. An empty
      // list still counts as one row.
      pageCount = itemCount % columns == 0 ? itemCount / columns : itemCount / columns + 1;
      pageCount = pageCount < 1 ? 1 : pageCount;//keep min one row
      // Scrollable range is the content height minus the visible height. For example, 3 rows with
      // cellSize 40 and gap 4 give 132 minus areaHeight plus margin. This is zero or negative
      // when the rows fit.
      int scrollRange = pageCount * ( cellSize + MenuScreen.cellGap ) - MenuScreen.areaHeight + margin;
      scroll = new ScrollView( MenuScreen.areaX, MenuScreen.areaY, MenuScreen.areaWidth, MenuScreen.areaHeight - margin, 0, 0, scrollRange, true );
   }

   public final void paint( Graphics g ) {
      //clip scrolling region
      g.setClip( MenuScreen.areaX, MenuScreen.areaY, MenuScreen.areaWidth, MenuScreen.areaHeight - scrollOffset );
      // Items and cells below are drawn in content coordinates, and this shift applies the scroll.
      g.translate( 0, -scroll.offset );
      int originX = MenuScreen.areaX;
      int originY = MenuScreen.areaY;
      for( int index = 0; index < shopItems.size(); index++ ) {
         Item entry = (Item) shopItems.get( index );
         if( entry != null ) {
            // Item index maps row-major. For example, index 5 with 4 columns is column 1, row 1.
            entry.paint( g, originX + MenuScreen.cellGap + index % columns * ( cellSize + MenuScreen.cellGap ), originY + MenuScreen.cellGap + index / columns * ( cellSize + MenuScreen.cellGap ), cellSize, true, true );
         }
      }
      // Cell frames cover the fixed gridRows x gridColumns layout from the constructor, not the
      // current item count.
      for( int row = 0; row < gridRows; row++ ) {
         for( int col = 0; col < gridColumns; col++ ) {
            int cellX = originX + MenuScreen.cellGap + col * ( cellSize + MenuScreen.cellGap );
            int cellY = originY + MenuScreen.cellGap + row * ( cellSize + MenuScreen.cellGap );
            g.drawRegion( GameObject.cellFrames[4], 0, 0, cellSize, cellSize, 0, cellX, cellY, 0 );
            if( tab == 1 ) {
               //locked area: overlay on slots beyond unlocked ones
               int slots = PlayerData.unlockedSlots;
               if( kind == 4 ) {
                  //kind 4 uses a separate slot counter
                  slots = PlayerData.unlockedSpecialSlots;
               }
               // Slot index uses gridColumns. Slots at or past the unlocked count get the lock
               // overlay, but only on tab 1.
               int index = col + row * gridColumns;
               if( index >= slots ) {
                  g.drawRegion( GameObject.lockBackground, 0, 0, 16, 16, 0, cellX + cellSize / 2, cellY + cellSize / 2, 3 );
                  g.drawImage( GameObject.lockIcon, cellX + cellSize / 2, cellY + cellSize / 2, 3 );
               }
            }
         }
      }
      if( Viewport.isFocus( (byte) 1 ) ) {//is cursor on the grid
         // An index of -1 means nothing is selected, so no cursor is drawn and cursorX/cursorY
         // keep their last values.
         if( selectedIndex >= 0 ) {
            int col = selectedIndex % columns;
            int row = selectedIndex / columns;
            // Stored without the scroll shift. drawSelection and drawTooltip read these values
            // later.
            cursorX = MenuScreen.areaX + MenuScreen.cellGap + col * ( cellSize + MenuScreen.cellGap );
            cursorY = MenuScreen.areaY + MenuScreen.cellGap + row * ( cellSize + MenuScreen.cellGap );
            g.drawImage( GameObject.cursorImage, cursorX, cursorY, 0 );
         }
      }
      paintInfo( g, selected, infoItems, MenuScreen.infoX, MenuScreen.infoY );
      GameState.paintOverlay( g );
      if( Viewport.isFocus( (byte) 1 ) ) {//is cursor on the grid
         //draw cursor
         MenuScreen.drawSelection( g, selectedIndex, cursorX, cursorY, MenuScreen.areaY, MenuScreen.areaHeight - scrollOffset, cellSize, scroll.offset );
      }
      if( mode == 4 ) {
         //draw preview actor
         previewActor.paint( g, MenuScreen.areaX + MenuScreen.areaWidth / 2, MenuScreen.areaY + MenuScreen.areaHeight - 5, 0, true );
      }
      super.paint( g );
      // Command buttons are drawn only in touch mode, and only while no popup entries are open.
      if( GameState.touchMode && cmdItems != null && GameState.buttonsEnabled() && GameState.popup.entries.size() <= 0 ) {
         //draw buttons
         for( int i = 0; i < cmdItems.size(); i++ ) {
            Button cmdb = (Button) cmdItems.get( i );
            cmdb.paint( g, cmdb.x, cmdb.y );
         }
         return;
      }
   }

   public void update() {
      //animate cursor and touch scrolling
      super.update();
      // Compare the offset before and after the update. The tip is hidden while the content moves
      // and refreshed once it stops.
      int prevScroll = scroll.offset;
      scroll.update();
      if( scroll.offset != prevScroll || scroll.dragging ) {
         //content moved after scroll update
         clearTip();
      }
      else if( selected != null ) {
         refreshTip();
      }
      if( selected != null ) {
         placeTip( selected.label, MenuScreen.bottomY - GameState.commandBarHeight - 5 );
         showItem( selected );
      }
   }

   public final void handleInput() {
      boolean navigated = false;
      //ask parent to handle navigation
      super.handleInput();
      if( Viewport.isFocus( (byte) 1 ) ) {//is cursor on the grid
         //convert absolute cursor position to grid coordinates
         int col = selectedIndex % columns;
         int row = selectedIndex / columns;
         if( GameState.isKeyPressed( 2 ) ) {
            //move left
            if( col > 0 ) {
               selectedIndex--;
            }
            else {
               //at left edge, exit grid
               Viewport.setFocus( (byte) 0 );
            }
            navigated = true;
            // Consume the key so the same press is not handled again.
            GameState.clearKey( 2 );
         }
         else if( GameState.isKeyPressed( 0 ) ) {
            //move right
            if( col < columns - 1 && selectedIndex < shopItems.size() - 1 ) {
               // At the right edge or the last item the cursor stays put. Unlike left, it never
               // leaves the grid.
               selectedIndex++;
            }
            navigated = true;
            GameState.clearKey( 0 );
         }
         else if( GameState.isKeyPressed( 1 ) ) {
            //move up
            if( row > 0 ) {
               selectedIndex -= columns;
            }
            navigated = true;
            GameState.clearKey( 1 );
         }
         else if( GameState.isKeyPressed( 3 ) ) {
            //move down
            if( selectedIndex == -1 ) {
               selectedIndex = 0;
            }
            else if( row < pageCount - 1 ) {
               // Vertical bounds come from pageCount and columns. Down into a partly filled last
               // row stops on its last item.
               selectedIndex += columns;
               if( selectedIndex >= shopItems.size() ) {
                  selectedIndex = shopItems.size() - 1;
               }
            }
            navigated = true;
            GameState.clearKey( 3 );
         }
         if( navigated ) {
            //rebuild info for new cursor position
            rebuild( true );
         }
      }
   }

   public final void handleTouch() {
      //scroll vertically
      if( GameState.isDragIn( MenuScreen.areaX, 0, MenuScreen.areaWidth, com.team.sttt.ScreenInfo.height, 0 ) ) {
         scroll.beginDrag();
      }
      //select on tap
      if( GameState.isTapIn( MenuScreen.areaX, MenuScreen.areaY, MenuScreen.areaWidth, MenuScreen.areaHeight - scrollOffset, 0 ) ) {
         // Screen tap to item index. Adding scroll.offset turns the screen y into a content y. For
         // example, dx 50, dy 90, offset 0, cell+gap 44 and 4 columns give column 1, row 2, so
         // index 9.
         int pos = ( GameState.pointerX[0] - MenuScreen.areaX ) / ( cellSize + MenuScreen.cellGap ) + ( GameState.pointerY[0] - MenuScreen.areaY + scroll.offset ) / ( cellSize + MenuScreen.cellGap ) * columns;
         int count = shopItems.size();
         // Taps past the last item are ignored.
         if( pos >= 0 && pos < count ) {
            //tapped valid slot
            if( pos != selectedIndex ) {
               selectedIndex = pos;
            }
            if( !Viewport.isFocus( (byte) 1 ) ) {
               //switch to grid mode
               Viewport.setFocus( (byte) 1 );
            }
            // false leaves the scroll alone, since the tapped cell is already on screen.
            rebuild( false );
         }
      }
      if( GameState.popup.entries.size() <= 0 && cmdItems != null ) {
         //update button click feedback
         for( int i = 0; i < cmdItems.size(); i++ ) {
            Button cmdb = (Button) cmdItems.get( i );
            cmdb.update();
         }
      }
      super.handleTouch();
   }

   public final void drawTooltip() {
      super.drawTooltip();
      if( selected != null ) {
         //show tooltip for item
         prepareTip( selected.label, 2 );
      }
      //place hint next to the cursor cell
      setHintPosition( cursorX + MenuScreen.slotSize + MenuScreen.slotSize / 2, cursorY + SpriteData.heightOf( GameObject.cursorImage.nativeImage ) - 5 + SpriteData.widthOf( GameObject.cellFrames[4].nativeImage ) + cellSize / 2 );
   }

   /**
    * Base version has no commands. A null result leaves no commands in setCommands and shows no
    * panel in onAction.
    */
   public SpriteList getCommands() {
      //subclass builds the command list
      return null;
   }

   public final void clampSelection() {
      super.clampSelection();
      // On an empty list this sets -1, which means no selection.
      if( selectedIndex >= shopItems.size() ) {
         //clamp to end of list
         selectedIndex = shopItems.size() - 1;
      }
      rebuild( true );
   }

   public void rebuild( boolean updateScroll ) {
      GameState.popup.setState( (byte) 2 );
      //clear previous slot info
      clearTip();
      setCommands( null );
      if( updateScroll ) {
         //adjust scroll so the selected item is visible
         scroll.scrollTo( selectedIndex / columns * ( MenuScreen.slotSize + MenuScreen.cellGap ) - ( MenuScreen.areaHeight - scrollOffset - ( MenuScreen.slotSize + MenuScreen.cellGap ) ) );
      }
      if( selectedIndex >= 0 ) {
         //fill item fields when the grid cursor is selected
         setCommands( getCommands() );
      }
   }

   /**
    * Always clears all three soft-key commands and the button list first. A null list leaves no
    * commands.
    */
   public final void setCommands( SpriteList commands ) {
      //assign command buttons for the given list
      leftCmd = null;
      centerCmd = null;
      rightCmd = null;
      cmdItems.clear();
      if( commands == null ) {
         return;
      }
      // With more than maxButtons entries, only moreButton is offered: in the button list for
      // touch, otherwise as the center command.
      if( commands.size() > MenuScreen.maxButtons ) {
         //too many entries, use the single shared button instead
         if( GameState.touchMode ) {
            //lay out the shared button
            moreButton = MenuScreen.layoutButton( MenuScreen.buttonX, MenuScreen.buttonY, MenuScreen.buttonWidth, MenuScreen.buttonHeight, MenuScreen.buttonGap, moreButton, 1, MenuScreen.maxButtons, 1 );
            cmdItems.add( moreButton );
            return;
         }
         //put the shared button on the center command
         centerCmd = moreButton;
         return;
      }
      // The given list itself becomes the button list; Java assignment does not copy it.
      cmdItems = commands;
      for( int i = 0; i < cmdItems.size(); i++ ) {
         Button cmdb = (Button) cmdItems.get( i );
         if( GameState.touchMode ) {
            MenuScreen.layoutButton( MenuScreen.buttonX, MenuScreen.buttonY, MenuScreen.buttonWidth, MenuScreen.buttonHeight, MenuScreen.buttonGap, cmdb, i, MenuScreen.maxButtons, cmdItems.size() );
         }
         else {
            // Without touch, entries 0, 1 and 2 become the left, center and right commands. Later
            // entries get no command.
            if( i == 0 ) {
               //first three entries go to the command slots
               leftCmd = cmdb;
            }
            if( i == 1 ) {
               centerCmd = cmdb;
            }
            if( i == 2 ) {
               rightCmd = cmdb;
            }
         }
      }
   }

   public static void setPreview( int type, int partId ) {
      //copy the player's look
      if( Camera.player != null ) {
         previewActor.headId = Camera.player.headId;
         previewActor.bodyId = Camera.player.bodyId;
         previewActor.legId = Camera.player.legId;
         previewActor.weaponId = Camera.player.weaponId;
         previewActor.wingId = Camera.player.wingId;
         previewActor.mountId = Camera.player.mountId;
      }
      // Overrides the mount copied above, and is applied even when there is no player.
      previewActor.mountId = (short) partId;
   }

   public void onAction( int action, int param ) {
      super.onAction( action, param );
      switch( action ) {
         case 1: {//info
            SpriteList items = getCommands();
            if( items != null ) {
               GameState.infoPanel.show( items, 2, TextRes.infoTitle, true );
            }
            break;
         }
         default:
            break;
      }
   }

   public static void clears() {
      previewActor = null;
   }
}
