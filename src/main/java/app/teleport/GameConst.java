package app.teleport;

public final class GameConst {
    // slots usable in the bag, and in the box (shop mode 4)
    public static final int bagLimit = 15;
    public static final int boxLimit = 30;
}
