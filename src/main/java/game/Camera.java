package game;

import game.com.team.sttt.Layout;

/**
 * Keeps the player in view while focusLocked, else looks at focusX, focusY. The last applied
 * effect is the one it plays.
 */
public final class Camera
{
	public static PlayerActor player;
	public static boolean focusLocked = true;
	public static int focusX;
	public static int focusY;
	public static EffectTarget playing;
	
	public static void applyEffect(short id, EffectTarget target, Actor style, EntityList targets, int x, int y, int radius)
	{
		playing = target;
	}
	
	/**
	 * Whether the box at x, y (top-left) overlaps the view.
	 */
	public static boolean isVisible(int x, int y, int width, int height)
	{
		return x + width > Screen.bounds.left && x < Screen.bounds.left + Layout.screenWidth
				&& y + height > Screen.bounds.top && y < Screen.bounds.top + Layout.screenHeight;
	}
}
