package app.teleport;

public final class GameFlags {
    // set while the player's own carrier runs
    public static boolean busy;
}
