package game.com.team.sttt;

import app.com.team.sttt.Main;

/**
 * The screen's size as the panel and the carriers read it: sideOffset across, titleHeight down.
 */
public final class Layout
{
	public static int sideOffset = Main.screenWidth;
	public static int titleHeight = Main.screenHeight;
}
