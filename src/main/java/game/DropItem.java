package game;

/**
 * What a jar holds. Once target is set it flies to that actor and is finished there; collected
 * with no target it is finished at once.
 */
public final class DropItem
{
	// the most it moves in one update while flying
	private static final int FLY_STEP = 8;
	private int x;
	private int y;
	public int speedX;
	public int speedY;
	public Actor target;
	public boolean collected;
	public boolean finished;
	
	/**
	 * Puts it on the floor at x, y, standing still.
	 */
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
		speedX = 0;
		speedY = 0;
	}
	
	public void update()
	{
		x += speedX;
		y += speedY;
		if (target != null)
		{
			int dx = target.posX - x;
			int dy = target.posY - target.height / 2 - y;
			finished = Math.abs(dx) <= FLY_STEP && Math.abs(dy) <= FLY_STEP;
			speedX = Math.max(-FLY_STEP, Math.min(FLY_STEP, dx));
			speedY = Math.max(-FLY_STEP, Math.min(FLY_STEP, dy));
		}
		else if (collected)
		{
			finished = true;
		}
	}
	
	public void draw(Graphics g)
	{
		g.setColor(0x40A0C0);
		g.fillRect(x - 6, y - 12, 12, 12);
	}
}
