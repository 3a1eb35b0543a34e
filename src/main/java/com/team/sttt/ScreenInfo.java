package com.team.sttt;

/**
 * The screen's height as the unnamed package's menus read it.
 */
public final class ScreenInfo {
   public static int height = app.com.team.sttt.Main.screenHeight;
}
