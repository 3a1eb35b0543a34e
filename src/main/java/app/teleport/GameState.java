package app.teleport;

/**
 * The minigame in progress, its cells and whether the player may pick a jar.
 */
public final class GameState {
    public static final byte JAR_PICK = 21;
    public static JarRace current;
    public static Cell[] cells = new Cell[0];
    public static boolean inputEnabled = true;
    // the keypad keys that pick jars 1 to 9
    public static final String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
    // the session the picks go to, handed on with the race
    static Connection connection;

    /**
     * Asks the server for the race's jar that the key labels, if any.
     */
    static void pick(String key) {
        for (int i = 0; i < cells.length && i < labels.length; ++i) {
            if (labels[i].equals(key)) {
                Connection.send(connection, new Packet(JAR_PICK).putByte(i));
            }
        }
    }
}
