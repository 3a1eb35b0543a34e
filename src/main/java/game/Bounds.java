package game;

/**
 * The view's corner in the level: left across, top down.
 */
public final class Bounds
{
	public int left;
	public int top;
}
