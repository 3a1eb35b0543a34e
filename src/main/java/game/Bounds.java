package game;

/**
 * The view's corner in the level: left across, bottom down.
 */
public final class Bounds
{
	public int left;
	public int bottom;
}
