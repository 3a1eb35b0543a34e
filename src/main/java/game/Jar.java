/*
 * Plain state for one jar: its place, falling and landed flags, counters, its DropItem and
 * receiving actor.
 */
package game;

public final class Jar
{
	public int x;
	public int y;
	public int type;
	public boolean falling;
	public boolean landed;
	public int delay;
	public int tick;
	public int speed;
	public int landTick;
	public DropItem content;
	public Actor receiver;
}
