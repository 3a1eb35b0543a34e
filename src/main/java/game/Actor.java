package game;

/**
 * Something that stands in the level. posX, posY is the bottom centre of its box; heading 0 faces
 * one way. inTransit is set while a carrier holds its copy.
 */
public class Actor
{
	// how far an actor walks in one step
	private static final int WALK_STEP = 3;
	public int id;
	public short model;
	public byte spriteW;
	public byte spriteH;
	public byte variant;
	public int posX;
	public int posY;
	public int width = 16;
	public int height = 24;
	public int heading;
	public byte pose;
	public int prevState = -1;
	public int walkTargetX;
	public int moveDx;
	public int moveDy;
	public boolean flying;
	public boolean suspended;
	public boolean gravity = true;
	public boolean inTransit;
	public boolean alerted;
	public boolean pinned;
	public short headPart;
	public short bodyPart;
	public short legPart;
	public short armPart;
	public short weaponPart;
	public short extraPart;
	
	public static int distance(int dx, int dy)
	{
		return app.teleport.Entity.distance(dx, dy);
	}
	
	/**
	 * Copies the look and the heading; the model decides nothing more here.
	 */
	public static void link(int model, Actor to, Actor from)
	{
		to.width = from.width;
		to.height = from.height;
		to.heading = from.heading;
		to.headPart = from.headPart;
		to.bodyPart = from.bodyPart;
		to.legPart = from.legPart;
		to.armPart = from.armPart;
		to.weaponPart = from.weaponPart;
		to.extraPart = from.extraPart;
	}
	
	public final void setHeading(int heading)
	{
		this.heading = heading;
	}
	
	/**
	 * The next move toward walkTargetX, at most WALK_STEP: moveDx across, moveDy down.
	 */
	public final void computeMove()
	{
		moveDx = Math.max(-WALK_STEP, Math.min(WALK_STEP, walkTargetX - posX));
		moveDy = 0;
	}
	
	public final void moveBy(int dx, int dy)
	{
		posX += dx;
		posY += dy;
	}
	
	public void step()
	{
		computeMove();
		moveBy(moveDx, moveDy);
	}
	
	public final void draw(Graphics g)
	{
		draw(g, posX, posY, heading, false);
	}
	
	/**
	 * With parts, the extra part's number is shown beside the box.
	 */
	public final void draw(Graphics g, int x, int y, int heading, boolean withParts)
	{
		g.setColor(0xC04040);
		g.fillRect(x - width / 2, y - height, width, height);
		if (withParts && extraPart != 0)
		{
			TextRenderer.small.drawString(g, String.valueOf(extraPart), x + width / 2 + 2, y - height, 0);
		}
	}
}
