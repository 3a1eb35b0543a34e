package com.team.sttt;

/**
 * The screen's width as the unnamed package's carriers read it.
 */
public final class Main {
   public static int screenWidth = app.com.team.sttt.Main.screenWidth;
}
