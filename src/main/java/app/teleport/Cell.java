package app.teleport;

/**
 * One jar's place in the race; revealed once its jar is done.
 */
public final class Cell {
    public boolean revealed;
}
