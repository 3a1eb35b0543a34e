package app.teleport;

/**
 * The minigame in progress, its cells and whether the player may pick a jar.
 */
public final class GameState {
    public static JarRace current;
    public static Cell[] cells = new Cell[0];
    public static boolean inputEnabled = true;
    // the keypad keys that pick jars 1 to 9
    public static final String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
}
