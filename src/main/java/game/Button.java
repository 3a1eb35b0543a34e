package game;

/**
 * A jar's key in the jar panel; disabled once its jar is done.
 */
public final class Button
{
	public boolean disabled;
}
