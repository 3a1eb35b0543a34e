package app.teleport;

import java.awt.Point;

/**
 * Which part of the screen has the keys (0 the tabs, 1 the grid), and the view's top-left corner
 * in the world.
 */
public final class InputMode {
    public static final Point origin = new Point();
    private static byte mode = 1;

    public static boolean is(byte focus) {
        return mode == focus;
    }

    public static void set(byte focus) {
        mode = focus;
    }
}
