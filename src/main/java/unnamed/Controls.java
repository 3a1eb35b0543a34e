package unnamed;

public final class Controls {
   public static boolean locked;//set while the local player's own carrier runs
}
