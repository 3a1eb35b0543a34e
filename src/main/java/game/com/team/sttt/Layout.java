package game.com.team.sttt;

import app.com.team.sttt.Main;

/**
 * The screen's size as the panel and the carriers read it: screenWidth across, screenHeight down.
 */
public final class Layout
{
	public static int screenWidth = Main.screenWidth;
	public static int screenHeight = Main.screenHeight;
}
