package game;

import app.teleport.GameCanvas;

/**
 * The game's screen: the level, the popups, the time, and the keys and pointer of the program's
 * window.
 */
public final class Game
{
	public static final int softKeyHeight = GameCanvas.softkeyHeight;
	public static final int[] pointerX = GameCanvas.pointerX;
	public static final int[] pointerY = GameCanvas.pointerY;
	public static long timeMillis;
	public static Level level;
	public static boolean touchScreen;
	public static final Popup popup = new Popup();
	public static final CommandMenu commandMenu = new CommandMenu();
	
	public static boolean isKeyDown(int key)
	{
		return GameCanvas.isKeyPressed(key);
	}
	
	public static void releaseKey(int key)
	{
		GameCanvas.clearKey(key);
	}
	
	public static boolean isKeypadMode()
	{
		return !touchScreen;
	}
	
	public static boolean isCommandBarVisible()
	{
		return touchScreen;
	}
	
	public static boolean isPointerPressed(int x, int y, int width, int height, int pointer)
	{
		return GameCanvas.isPointerPressed(x, y, width, height, pointer);
	}
	
	public static boolean isPointerReleased(int x, int y, int width, int height, int pointer)
	{
		return GameCanvas.isPointerReleased(x, y, width, height, pointer);
	}
	
	/**
	 * Screen coordinates again, for what is drawn over the panel's list.
	 */
	public static void drawOverlay(Graphics g)
	{
		GameCanvas.paintOverlay(g);
	}
}
