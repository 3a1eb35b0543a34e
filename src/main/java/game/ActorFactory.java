package game;

public final class ActorFactory
{
	/**
	 * Every variant is a plain actor.
	 */
	public static Actor create(int id, byte variant, int x, int y)
	{
		PlayerActor actor = new PlayerActor(id, (short) 0, (byte) 0, (byte) 0, x, y);
		actor.variant = variant;
		return actor;
	}
}
