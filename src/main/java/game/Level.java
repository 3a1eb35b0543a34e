package game;

/**
 * The level: the program's flat map.
 */
public final class Level extends app.teleport.GameMap
{
	public Level(int width, int groundY)
	{
		super(width, groundY);
	}
	
	public boolean isLoaded()
	{
		return isActive();
	}
}
