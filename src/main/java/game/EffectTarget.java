package game;

/**
 * A fired effect as the camera applies it.
 */
public final class EffectTarget
{
	public final short id;
	public short subId;
	
	public EffectTarget(short id)
	{
		this.id = id;
	}
}
