package game;

/**
 * The jar panel in progress, its buttons and whether the player may pick a jar.
 */
public final class Controls
{
	public static JarPanel current;
	public static Button[] buttons = new Button[0];
	public static boolean inputEnabled = true;
	// the keypad keys that pick jars 1 to 9
	public static final String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
}
