package game;

import app.teleport.GameCanvas;
import game.com.team.sttt.Layout;

/**
 * A full-screen panel: a title bar, softkeys for its commands and an info box for the chosen item.
 * The statics are the screen's layout, set by PanelResources.
 */
public class Panel
{
	static final int TITLE_HEIGHT = 20;
	private static final int BAR_COLOR = 0x2A3248;
	private static final int FOCUS_COLOR = 0x4A6AA8;
	public static int infoBottom;
	public static int gap;
	public static int slotSize;
	public static int columnCount;
	public static int minRows;
	public static int areaX;
	public static int areaY;
	public static int areaWidth;
	public static int areaHeight;
	public static int infoX;
	public static int infoY;
	public static int maxCommands;
	public static int commandX;
	public static int commandY;
	public static int commandWidth;
	public static int commandHeight;
	public static int commandSpacing;
	public String title;
	public int selectedIndex;
	public byte panelType;
	public Command leftCommand;
	public Command rightCommand;
	public Command centerCommand;
	public Command moreCommand = new Command("More", 1, 0, this);
	private boolean infoVisible;
	private Item infoItem;
	private String infoText;
	private int infoAlign;
	private int infoEnd;
	private int tooltipX;
	private int tooltipY;
	
	/**
	 * Places command index of max in a row of buttons at x, y; count is how many are shown.
	 */
	public static Command layoutCommand(int x, int y, int width, int height, int spacing, Command command, int index, int max, int count)
	{
		command.x = x + index * (width + spacing);
		command.y = y;
		command.width = width;
		command.height = height;
		return command;
	}
	
	/**
	 * Frames the selected cell, or an arrow at the edge it has scrolled beyond.
	 */
	public static void drawScrollHint(Graphics g, int index, int cursorX, int cursorY, int top, int height, int cellSize, int offset)
	{
		app.teleport.Panel.paintCursor(g, index, cursorX, cursorY, top, height, cellSize, offset);
	}
	
	public void refreshLayout()
	{
		Screen.setFocus((byte) 1);
	}
	
	public void updateTooltip()
	{
		new PanelResources();
	}
	
	public void onShow()
	{
		updateTooltip();
	}
	
	public void update()
	{
		updateTooltip();
	}
	
	/**
	 * Any command closes the open popups.
	 */
	public void onCommand(int eventId, int args)
	{
		Game.popup.setState((byte) 2);
	}
	
	public void handleInput()
	{
		// On the tabs, right goes back to the grid.
		if (Screen.hasFocus((byte) 0) && Game.isKeyDown(0))
		{
			Screen.setFocus((byte) 1);
			Game.releaseKey(0);
		}
		performKey(GameCanvas.KEY_LEFT_SOFT, leftCommand);
		performKey(GameCanvas.KEY_CENTER_SOFT, centerCommand);
		performKey(GameCanvas.KEY_RIGHT_SOFT, rightCommand);
	}
	
	private static void performKey(int key, Command command)
	{
		if (Game.isKeyDown(key))
		{
			Game.releaseKey(key);
			if (command != null)
			{
				command.perform();
			}
		}
	}
	
	/**
	 * A tap on the softkey bar chooses the softkey under it: left, centre or right third.
	 */
	public void handleTouch()
	{
		int third = Layout.screenWidth / 3;
		int barY = infoBottom - Game.softKeyHeight;
		Command[] softkeys = {leftCommand, centerCommand, rightCommand};
		for (int i = 0; i < softkeys.length; i++)
		{
			if (softkeys[i] != null && Game.isPointerReleased(i * third, barY, third, Game.softKeyHeight, 0))
			{
				softkeys[i].perform();
			}
		}
	}
	
	public void drawItems(Graphics g)
	{
		g.setColor(Screen.hasFocus((byte) 0) ? FOCUS_COLOR : BAR_COLOR);
		g.fillRect(0, 0, Layout.screenWidth, TITLE_HEIGHT);
		TextRenderer.normal.drawString(g, title, Layout.screenWidth / 2, 3, 2);
		
		int barY = infoBottom - Game.softKeyHeight;
		g.setColor(BAR_COLOR);
		g.fillRect(0, barY, Layout.screenWidth, Game.softKeyHeight);
		drawSoftkey(g, leftCommand, 4, barY, 0);
		drawSoftkey(g, centerCommand, Layout.screenWidth / 2, barY, 2);
		drawSoftkey(g, rightCommand, Layout.screenWidth - 4, barY, 1);
	}
	
	private static void drawSoftkey(Graphics g, Command command, int x, int y, int align)
	{
		if (command != null)
		{
			TextRenderer.normal.drawString(g, command.caption, x, y + 3, align);
		}
	}
	
	public void hideInfo()
	{
		infoVisible = false;
	}
	
	public void updateInfo()
	{
		infoVisible = true;
	}
	
	/**
	 * The info box shows text and ends at bottom.
	 */
	public void showInfo(String text, int bottom)
	{
		infoText = text;
		infoEnd = bottom;
	}
	
	public void setTooltip(String text, int align)
	{
		infoText = text;
		infoAlign = align;
	}
	
	public void setInfoItem(Item item)
	{
		infoItem = item;
	}
	
	/**
	 * Where the info box points: a mark there ties the box to its cell.
	 */
	public void setTooltipPosition(int x, int y)
	{
		tooltipX = x;
		tooltipY = y;
	}
	
	/**
	 * The info box, in screen coordinates, from x, y down to its bottom: the item, its text and
	 * the extra lines.
	 */
	public void drawItemInfo(Graphics g, Item item, EntityList lines, int x, int y)
	{
		if (!infoVisible || item == null || infoItem == null)
		{
			return;
		}
		g.resetView();
		int width = Layout.screenWidth - x * 2;
		g.setColor(BAR_COLOR);
		g.fillRect(x, y, width, infoEnd - y);
		g.fillRect(tooltipX - 2, tooltipY - 2, 4, 4);
		item.draw(g, x + 2, y + 2, slotSize, true, false);
		int textX = infoAlign == 2 ? x + width / 2 : x + slotSize + 6;
		TextRenderer.normal.drawString(g, infoText, textX, y + slotSize + 4, infoAlign);
		for (int i = 0; i < lines.size(); i++)
		{
			TextRenderer.small.drawString(g, String.valueOf(lines.get(i)), x + 4, y + slotSize + 4 + (i + 1) * TextRenderer.normal.height(), 0);
		}
	}
}
