package game;

/**
 * Which part of the screen has the keys (0 the tabs, 1 the grid), and where the view is.
 */
public final class Screen
{
	public static final Bounds bounds = new Bounds();
	private static byte focus = 1;
	
	public static boolean hasFocus(byte part)
	{
		return focus == part;
	}
	
	public static void setFocus(byte part)
	{
		focus = part;
	}
}
