package game;

public final class Flags
{
	// set while an alerted actor's own carrier runs
	public static boolean enabled;
}
