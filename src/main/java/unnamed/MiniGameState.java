package unnamed;

// the race in progress, its slots and whether the player may pick a jar
public final class MiniGameState {
   public static JarRaceBoard pending;
   public static Slot[] slots = new Slot[0];
   public static boolean active = true;
   public static final String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };//keypad keys for jars 1 to 9
}
