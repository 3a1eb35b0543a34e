/*
 * Shows a scrollable grid of items with a fixed slot grid behind it, whose slots past an unlocked
 * limit carry a lock. refreshLayout derives the rows and the scroll range from the item count, and
 * the constructor calls it because drawing and input use the scroll view it creates. Keys move
 * selectedIndex cell by cell and taps map a pointer to a cell. Both go through setSelection, which
 * can scroll the row into view and rebuilds the commands from buildCommandList. setCommands shows
 * the commands as soft keys or touch buttons, or a single more command when they exceed
 * maxCommands.
 */
package game;

import game.com.team.sttt.Layout;

public class ShopItemGrid extends Panel
{
	public Item selected;
	public EntityList shopItems = new EntityList("vecShop");
	public EntityList infoItems = new EntityList("vecInfoSS");
	private EntityList cmdItems = new EntityList("vecCmd");
	public byte mode = 0;
	public byte state = 0;
	public short flags = 0;
	
	private static Actor previewActor;
	
	private ScrollView scroll;
	int scrollOffset = 0;
	
	private int columns;
	private int rowCount;
	
	private int cellSize;
	
	private int cursorX;
	private int cursorY;
	private int gridColumns;
	private int gridRows;
	
	static
	{
		Static.regClass(38);
		initStatics();
	}
	
	public static void initStatics()
	{
		previewActor = new Actor();
	}
	
	public ShopItemGrid(String title, EntityList items, int slotTotal)
	{
		new PanelResources();
		this.title = title;
		this.shopItems = items;
		selectedIndex = 0;
		// The cell size is the width of slot frame 4, and cells are square at that size.
		cellSize = Font.widthOf(Entity.slotFrames[ 4 ].nativeImage);
		
		// The slot grid has at least minRows full rows, and gridRows rounds up, so 12 slots in 5
		// columns give 3 rows.
		if (slotTotal < Panel.columnCount * Panel.minRows) slotTotal = Panel.columnCount * Panel.minRows;
		
		gridColumns = Panel.columnCount;
		gridRows = (slotTotal % gridColumns == 0 ? slotTotal / gridColumns : slotTotal / gridColumns + 1);
		refreshLayout();
	}
	
	public final void refreshLayout()
	{
		super.refreshLayout();
		cmdItems.clear();
		hideInfo();
		
		// Keypad mode always selects index 0, with commands only when there are items. Touch mode
		// starts with nothing selected and no commands.
		if (Game.isKeypadMode())
		{
			selectedIndex = 0;
			if (shopItems.size() > 0)
			{
				setCommands(buildCommandList());
			}
		}
		else
		{
			selectedIndex = -1;
			setCommands(null);
			selected = null;
		}
		
		int itemCount = shopItems.size();
		int scrollBase = scrollOffset;
		
		columns = Panel.columnCount;
		// Rows round up and never drop below 1, so an empty list still has one row of height.
		rowCount = (itemCount % columns == 0 ? itemCount / columns : itemCount / columns + 1);
		if (rowCount < 1) rowCount = 1;
		
		int contentHeight = rowCount * (cellSize + Panel.gap);
		int viewportHeight = Panel.areaHeight;
		
		// scrollOffset shortens the viewport from the bottom and extends the scroll range by the
		// same amount, so the last row stays reachable. With 4 rows of 30-pixel cells and 2-pixel
		// gaps (128 pixels), areaHeight 100 and scrollOffset 10, the viewport is 90 high and
		// maxScroll is 38.
		int contentPadding = -Panel.areaHeight + scrollBase;
		int maxScroll = contentHeight + contentPadding;
		
		scroll = new ScrollView(Panel.areaX, Panel.areaY, Panel.areaWidth, viewportHeight - scrollBase, 0, 0, maxScroll, true);
	}
	
	public final void drawItems(Graphics g)
	{
		// The clip matches the viewport from refreshLayout. The translate shifts all following
		// drawing by the scroll offset, so cells are placed in content coordinates.
		g.setClip(Panel.areaX, Panel.areaY, Panel.areaWidth, Panel.areaHeight - scrollOffset);
		g.translate(0, -scroll.offset);
		int startX = Panel.areaX;
		int startY = Panel.areaY;
		for (int idx = 0; idx < shopItems.size(); idx++)
		{
			Item item = (Item)shopItems.get(idx);
			if (item == null) continue;
			int cellX = startX + Panel.gap;
			int cellY = startY + Panel.gap;
			int row = idx / columns;
			int col = idx % columns;
			item.draw(g, cellX + col * (cellSize + Panel.gap), cellY + row * (cellSize + Panel.gap), cellSize, true, true);
		}
		for (int row = 0; row < gridRows; row++)
		{
			for (int col = 0; col < gridColumns; col++)
			{
				// slots past the unlocked limit are drawn with a lock
				int frame = 0;
				if (panelType == 1)
				{
					// In panel type 1 the slot index is compared with the chest limit in mode 4
					// and the inventory limit otherwise; slot 10 with a limit of 10 is locked.
					int limit = (mode == 4 ? Inventory.chestSlotLimit : Inventory.slotLimit);
					if (col + row * gridColumns >= limit)
					{
						frame = 1;
					}
				}
				int slotX = startX + Panel.gap + col * (cellSize + Panel.gap);
				int slotY = startY + Panel.gap + row * (cellSize + Panel.gap);
				g.drawRegion(Entity.slotFrames[ 4 ], 0, 0, cellSize, cellSize, 0, slotX, slotY, 0);
				if (frame != 0)
				{
					int cx = slotX + cellSize / 2;
					int cy = slotY + cellSize / 2;
					g.drawRegion(Entity.lockBackground, 0, 0, 16, 16, 0, cx, cy, 3);
					g.drawImage(Entity.lockIcon, cx, cy, 3);
				}
			}
		}
		if (Screen.hasFocus((byte)1)) {
			if (selectedIndex >= 0) {
				int cx = selectedIndex % columns;
				int cy = selectedIndex / columns;
				// The cursor position is kept in fields because updateTooltip places the tooltip
				// from it.
				cursorX = startX + Panel.gap + cx * (cellSize + Panel.gap);
				cursorY = startY + Panel.gap + cy * (cellSize + Panel.gap);
				g.drawImage(Entity.cursorImage, cursorX, cursorY, 0);
			}
		}
		drawItemInfo(g, selected, infoItems, Panel.infoX, Panel.infoY);
		Game.drawOverlay(g);
		if (Screen.hasFocus((byte)1)) 
		{
			Panel.drawScrollHint(g, selectedIndex, cursorX, cursorY, startY, Panel.areaHeight - scrollOffset, cellSize, scroll.offset);
		}
		if (state == 4) 
		{
			// State 4 shows the preview actor set up by setPreview, centred near the bottom of the
			// area.
			previewActor.draw(g, startX + Panel.areaWidth / 2, startY + Panel.areaHeight - 5, 0, true);
		}
		super.drawItems(g);
		// Command buttons are drawn only on touch screens, with the command bar visible and no
		// popup items open.
		if (!Game.touchScreen || cmdItems == null || !Game.isCommandBarVisible() || Game.popup.items.size() > 0) return;
		for (int i = 0; i < cmdItems.size(); i++) {
			Command cmd = (Command)cmdItems.get(i);
			cmd.draw(g, cmd.x, cmd.y);
		}
	}
	
	public void update()
	{
		super.update();
		int oldPos = scroll.offset;
		scroll.update();
		// Moving or dragging the list hides the info box; a still list refreshes it for the
		// selection.
		if ((scroll.offset != oldPos) || scroll.dragging)
		{
			hideInfo();
		}
		else if (selected != null)
		{
			updateInfo();
		}
		if (selected != null)
		{
			showInfo(selected.description, (Panel.infoBottom - Game.softKeyHeight - 5));
			setInfoItem(selected);
		}
	}
	
	public final void handleInput()
	{
		super.handleInput();
		boolean changed = false;
		if (Screen.hasFocus((byte)1))
		{
			// With no selection, Java gives -1 % columns as -1 and the row as 0, so the back key
			// moves focus out and the down key selects index 0.
			int col = selectedIndex % columns;
			int row = selectedIndex / columns;
			if (Game.isKeyDown(2))
			{
				if (col > 0)
				{
					selectedIndex -= 1;
				}
				else
				{
					Screen.setFocus((byte)0);
				}
				// Each key is released after use, so a held key moves one cell per press.
				Game.releaseKey(2);
				changed = true;
			}
			else if (Game.isKeyDown(0))
			{
				// Moving forward stops at the row end and at the last item.
				if (col < columns - 1 && selectedIndex < shopItems.size() - 1)
				{
					selectedIndex += 1;
				}
				Game.releaseKey(0);
				changed = true;
			}
			else if (Game.isKeyDown(1))
			{
				if (row > 0)
				{
					selectedIndex -= columns;
				}
				Game.releaseKey(1);
				changed = true;
			}
			else if (Game.isKeyDown(3))
			{
				if (selectedIndex == -1)
				{
					selectedIndex = 0;
				}
				else if (row < rowCount - 1)
				{
					// Down into a partly filled last row stops on its last item.
					selectedIndex += columns;
					if (selectedIndex >= shopItems.size())
					{
						selectedIndex = shopItems.size() - 1;
					}
				}
				Game.releaseKey(3);
				changed = true;
			}
			if (changed)
			{
				setSelection(true);
			}
		}
	}
	
	public final void handleTouch()
	{
		if (Game.isPointerPressed(Panel.areaX, 0, Panel.areaWidth, Layout.screenHeight, 0))
		{
			scroll.grab();
		}
		if (Game.isPointerReleased(Panel.areaX, Panel.areaY, Panel.areaWidth, Panel.areaHeight - scrollOffset, 0))
		{
			// The row adds scroll.offset to turn the screen y into a content y. A release 70
			// pixels below areaY, at offset 40 with 32-pixel cells, hits row (70+40)/32 = 3.
			int col = (Game.pointerX[0] - Panel.areaX) / (cellSize + Panel.gap);
			int row = (Game.pointerY[0] - Panel.areaY + scroll.offset) / (cellSize + Panel.gap);
			int idx = row * columns + col;
			int count = shopItems.size();
			if (idx >= 0 && idx < count)
			{
				if (selectedIndex != idx)
				{
					selectedIndex = idx;
				}
				if (!Screen.hasFocus((byte)1))
				{
					Screen.setFocus((byte)1);
				}
				// Passing false keeps the scroll where the user tapped.
				setSelection(false);
			}
		}
		if (Game.popup.items.size() <= 0 && cmdItems != null)
		{
			for (int i = 0; i < cmdItems.size(); i++)
			{
				Command cmd = (Command)cmdItems.get(i);
				cmd.handleTouch();
			}
		}
		super.handleTouch();
	}
	
	public final void updateTooltip()
	{
		super.updateTooltip();
		if (selected != null)
		{
			setTooltip(selected.description, 2);
		}
		setTooltipPosition(cursorX + Panel.slotSize + Panel.slotSize / 2, cursorY + Font.heightOf(Entity.cursorImage.nativeImage) - 5 + Font.widthOf(Entity.slotFrames[ 4 ].nativeImage) + cellSize / 2);
	}
	
	public EntityList buildCommandList()
	{
		// Returns null here, so each selection clears the commands and event 1 opens no menu; a
		// subclass can override it to supply a list.
		return null;
	}
	
	public final void onShow()
	{
		super.onShow();
		// Clamps a stale index to the last item. An empty list gives -1, and setSelection then
		// builds no commands.
		if (selectedIndex >= shopItems.size())
		{
			selectedIndex = shopItems.size() - 1;
		}
		setSelection(true);
	}
	
	public void setSelection(boolean scrollIntoView)
	{
		Game.popup.setState((byte)2);
		hideInfo();
		setCommands(null);
		if (scrollIntoView)
		{
			int row = selectedIndex / columns;
			// Scrolls so the selected row ends at the bottom of the viewport. Row 5 with slotSize
			// 30 and gap 2 gives rowPos 160; with areaHeight 100 and scrollOffset 10 the target is
			// 160 - 58 = 102. This step uses Panel.slotSize, while the grid uses cellSize.
			int rowPos = row * (Panel.slotSize + Panel.gap);
			int viewHeight = Panel.areaHeight - scrollOffset - (Panel.slotSize + Panel.gap);
			scroll.scrollTo(rowPos - viewHeight);
		}
		if (selectedIndex >= 0)
		{
			EntityList cmds = buildCommandList();
			setCommands(cmds);
		}
	}
	
	public final void setCommands(EntityList cmds)
	{
		leftCommand = null;
		centerCommand = null;
		rightCommand = null;
		cmdItems.clear();
		if (cmds == null)
		{
			return;
		}
		// Too many commands collapse into one more command: a touch button in slot 1, or the
		// centre soft key.
		if (cmds.size() > Panel.maxCommands)
		{
			if (Game.touchScreen)
			{
				moreCommand = Panel.layoutCommand(Panel.commandX, Panel.commandY, Panel.commandWidth, Panel.commandHeight, Panel.commandSpacing, moreCommand, 1, Panel.maxCommands, 1);
				cmdItems.add(moreCommand);
			}
			else
			{
				centerCommand = moreCommand;
			}
		}
		else
		{
			// cmdItems now refers to the caller's list, so the next setCommands clears that list
			// itself.
			cmdItems = cmds;
			for (int i = 0; i < cmdItems.size(); i++)
			{
				Command cmd = (Command)cmdItems.get(i);
				if (Game.touchScreen)
				{
					Panel.layoutCommand(Panel.commandX, Panel.commandY, Panel.commandWidth, Panel.commandHeight, Panel.commandSpacing, cmd, i, Panel.maxCommands, cmdItems.size());
				}
				else
				{
					// Without a touch screen only the first three commands get soft keys; any
					// others are not shown.
					if (i == 0) leftCommand = cmd;
					if (i == 1) centerCommand = cmd;
					if (i == 2) rightCommand = cmd;
				}
			}
		}
	}
	
	public static void setPreview(int type, int partId)
	{
		if (Camera.player != null)
		{
			previewActor.headPart = Camera.player.headPart;
			previewActor.bodyPart = Camera.player.bodyPart;
			previewActor.legPart = Camera.player.legPart;
			previewActor.armPart = Camera.player.armPart;
			previewActor.weaponPart = Camera.player.weaponPart;
			previewActor.extraPart = Camera.player.extraPart;
		}
		// extraPart is always overwritten with partId, even when the player's parts were copied.
		previewActor.extraPart = (short)partId;
	}
	
	public void onCommand(int eventId, int args)
	{
		super.onCommand(eventId, args);
		switch (eventId)
		{
			case 1:
				EntityList cmds = buildCommandList();
				if (cmds != null)
				{
					// Event 1 opens the command menu with the full list from buildCommandList.
					Game.commandMenu.show(cmds, 2, CommandHandler.shared, true);
				}
				break;
		}
	}
	
	public static void clears()
	{
		// Releases the shared preview actor; initStatics creates a new one.
		previewActor = null;
	}
}
