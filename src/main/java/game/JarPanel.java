/*
 * Runs a row of jars that fall, land and release their content toward a receiver. The constructor
 * lays out one jar per lane and re-enables every button. setJarContent parks content at the panel
 * bottom, and dropJar starts a jar falling. update advances the falls, landings and content, and
 * gates input by a start deadline, the player's distance and a lock. draw renders the frame, the
 * jars and their labels, loading each image on first use. The static fields are shared by every
 * panel, and clears resets them all.
 */
package game;

/**
 * Row of jars. A dropped jar waits its delay, falls and lands. Its drop sits for 20 ticks and then
 * flies to the receiver. Input is restored once every jar is empty.
 */
public final class JarPanel
{
	private int originX;
	private int originY;
	private int width;
	private int height;
	private int laneWidth;
	private EntityList jars;
	private int slotCount;
	private boolean locked;
	public static long deadline;
	private int tickCount;
	private static Font barBackground;
	private static Font headerImage;
	private static Font emptyJarImage;
	private static Font fullJarImage;
	public static byte seed;
	public static SpriteSheet jarRenderer;
	
	static
	{
		Static.regClass(40);
		initStatics();
	}
	
	public static void initStatics()
	{
		seed = 57;
	}
	
	public JarPanel(int centerX, int baseY, int slotCount)
	{
		for (int i = 0; i < Controls.buttons.length; i++)
		{
			Controls.buttons[i].disabled = false;
		}
		this.slotCount = slotCount;
		laneWidth = 40;
		// Each jar gets a 40-pixel lane plus 5 pixels of slack, so 3 jars make the panel 125 wide,
		// centred on centerX.
		width = this.slotCount * laneWidth + 5;
		originX = centerX - width / 2;
		height = 100;
		originY = baseY - height;
		jars = new EntityList("vecJar");
		for (int j = 0; j < this.slotCount; j++)
		{
			Jar jar = new Jar();
			jar.type = MathUtil.random(5);
			// Even types sit 8 pixels lower than odd ones, and draw picks the overlay image by the
			// same parity.
			if (jar.type % 2 == 0)
			{
				jar.y = originY + 41;
			}
			else
			{
				jar.y = originY + 33;
			}
			// This reduces to originX + 22 + 40*j, so jar 0 sits at originX+22 and jar 2 at
			// originX+102.
			jar.x = originX + (laneWidth - 10) / 2 + laneWidth * j - 3 + 10;
			jar.falling = false;
			jar.landed = false;
			// This is the wait in ticks after the drop before the fall starts, so jars dropped
			// together land at different times.
			jar.delay = MathUtil.random(15);
			jar.landTick = -1;
			jars.add(jar);
		}
		locked = false;
		// update keeps input off until 1.5 seconds after construction; a deadline of -1 switches
		// that gating off entirely.
		deadline = Game.timeMillis + 1500L;
		tickCount = 0;
	}
	
	public final void setJarContent(short jarIndex, DropItem content, Actor receiver)
	{
		Jar jar = (Jar)jars.get(jarIndex);
		// Content can only be set before the drop; later calls are ignored.
		if (jar == null || jar.falling)
		{
			return;
		}
		// Content starts where the jar will land, at the panel's bottom edge, and draw shows it
		// only after landing.
		content.setPosition(jar.x, originY + height);
		jar.content = content;
		jar.receiver = receiver;
	}
	
	public final void dropJar(int jarIndex, boolean lock)
	{
		Jar jar = (Jar)jars.get(jarIndex);
		if (jar != null && !jar.falling)
		{
			jar.falling = true;
		}
		// The lock is stored even when the jar is missing or already falling. While it is set,
		// update keeps input off and drops all remaining jars once any content finishes.
		locked = lock;
	}
	
	public static void resetState()
	{
		// Clears the player's busy flag, re-enables input and every button, and drops the current
		// control.
		Camera.player.busy = false;
		Controls.inputEnabled = true;
		if (Controls.current != null)
		{
			Controls.current = null;
		}
		for (int i = 0; i < Controls.buttons.length; i++)
		{
			Controls.buttons[i].disabled = false;
		}
	}
	
	public final void update()
	{
		int doneCount = 0;
		// input opens once the start delay has passed and the player stands near the panel
		if (deadline != -1L)
		{
			if (Game.timeMillis - deadline > 0L)
			{
				Controls.inputEnabled = true;
			}
			else
			{
				Controls.inputEnabled = false;
			}
			// Outside the panel span plus 20 pixels on either side, or while locked, input stays
			// off even after the deadline.
			if (Camera.player.posX < originX - 20 || Camera.player.posX > originX + width + 20 || locked)
			{
				Controls.inputEnabled = false;
			}
		}
		for (int i = 0; i < jars.size(); i++)
		{
			Jar jar = (Jar)jars.get(i);
			if (jar == null)
			{
				continue;
			}
			if (jar.falling)
			{
				// falling stays true after landing, so tick keeps counting and serves as the clock
				// for the 20-tick wait below.
				jar.tick++;
				if (jar.tick > jar.delay)
				{
					// After the delay, speed grows by one each tick, so the jar moves 1, 2, 3 and
					// more pixels per tick; the landing clamps y to the panel bottom.
					jar.speed++;
					jar.y += jar.speed;
					if (jar.y >= originY + height)
					{
						jar.y = originY + height;
						if (!jar.landed)
						{
							jar.landed = true;
						}
					}
				}
			}
			if (jar.landed)
			{
				if (jar.content != null)
				{
					jar.content.update();
					// The wait starts only once the content is at rest, and landTick records its
					// first still tick.
					if (jar.content.speedX == 0 && jar.content.speedY == 0)
					{
						if (jar.landTick == -1)
						{
							jar.landTick = jar.tick;
						}
						else if (jar.tick - jar.landTick > 20 && !jar.content.collected)
						{
							// After more than 20 ticks at rest the content is sent upward toward
							// the receiver. collected is set even without a receiver, so this step
							// runs only once.
							if (jar.receiver != null)
							{
								jar.content.target = jar.receiver;
								jar.content.speedY = -10;
							}
							jar.content.collected = true;
						}
					}
					if (jar.content.finished)
					{
						jar.content = null;
						// In locked mode, one jar's content finishing drops every jar that is not
						// yet falling.
						if (locked)
						{
							for (int j = 0; j < jars.size(); j++)
							{
								Jar other = (Jar)jars.get(j);
								if (other != null && !other.falling)
								{
									other.falling = true;
								}
							}
						}
					}
				}
				if (jar.content == null)
				{
					doneCount++;
					// A landed jar with no content counts as done and its button is disabled.
					// Buttons are indexed by jar index, so there must be at least as many buttons
					// as jars.
					Controls.buttons[i].disabled = true;
				}
				// doneCount can reach the jar count only at the last jar, and only when all jars
				// are done. tickCount then grows once per update, and after more than 20 updates
				// resetState returns input.
				if (doneCount >= jars.size())
				{
					tickCount++;
					if (tickCount > 20)
					{
						resetState();
					}
				}
			}
		}
	}
	
	public final void draw(Graphics g)
	{
		if (barBackground != null)
		{
			g.drawRegion(barBackground, 0, 0, 15, 15, 0, originX, originY, 0);
			g.drawRegion(barBackground, 0, 0, 15, 15, 2, originX + width - 15, originY, 0);
			// This is the ceiling of the inner width over 15. The last tile is pinned at width-30
			// so it meets the right corner, overlapping its neighbour when the width is not a
			// multiple of 15. A width of 125 draws 7 tiles, the last starting at originX+95.
			int topTiles = (width - 30) / 15;
			if ((width - 30) % 15 != 0)
			{
				topTiles++;
			}
			for (int i = 0; i < topTiles; i++)
			{
				if (i == topTiles - 1)
				{
					g.drawRegion(barBackground, 0, 30, 15, 15, 0, originX + width - 30, originY, 0);
				}
				else
				{
					g.drawRegion(barBackground, 0, 30, 15, 15, 0, originX + (i + 1) * 15, originY, 0);
				}
			}
			// The sides use the same ceiling: a height of 100 gives 6 tiles, with the last at
			// originY+85 so it ends at the bottom edge.
			int sideTiles = (height - 15) / 15;
			if ((height - 15) % 15 != 0)
			{
				sideTiles++;
			}
			for (int i = 0; i < sideTiles; i++)
			{
				if (i == sideTiles - 1)
				{
					g.drawRegion(barBackground, 0, 15, 15, 15, 0, originX, originY + height - 15, 0);
					g.drawRegion(barBackground, 0, 15, 15, 15, 2, originX + width - 15, originY + height - 15, 0);
				}
				else
				{
					g.drawRegion(barBackground, 0, 15, 15, 15, 0, originX, originY + (i + 1) * 15, 0);
					g.drawRegion(barBackground, 0, 15, 15, 15, 2, originX + width - 15, originY + (i + 1) * 15, 0);
				}
			}
		}
		else
		{
			// The image loads on the first draw and is used from the next frame, so the first call
			// draws none of the frame.
			barBackground = Font.load("/interface/dapnieu_0.png");
		}
		if (headerImage != null)
		{
			g.drawRegion(headerImage, 0, 0, headerImage.getWidth(), headerImage.getHeight(), 0, originX + width / 2, originY + 4, 33);
		}
		else
		{
			headerImage = Font.load("/interface/dapnieu_1.png");
		}
		if (jarRenderer != null)
		{
			for (int jarIndex = 0; jarIndex < jars.size(); jarIndex++)
			{
				Jar jar = (Jar)jars.get(jarIndex);
				if (jar == null)
				{
					continue;
				}
				int frame = 0;
				if (jar.landed)
				{
					frame = 1;
				}
				jarRenderer.drawFrame(frame, jar.x, jar.y, 0, 33, g);
				if (!jar.landed)
				{
					Font image = null;
					if (jar.type % 2 == 0)
					{
						if (fullJarImage != null)
						{
							image = fullJarImage;
						}
						else
						{
							fullJarImage = Font.load("/interface/dapnieu_4.png");
						}
					}
					else if (emptyJarImage != null)
					{
						image = emptyJarImage;
					}
					else
					{
						emptyJarImage = Font.load("/interface/dapnieu_3.png");
					}
					if (image != null)
					{
						g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, jar.x, jar.y - 8, 33);
					}
					TextRenderer font = TextRenderer.normal;
					String text = String.valueOf(jarIndex + 1);
					// On touch screens the label is the jar's 1-based number. Otherwise it is the
					// matching control label when one exists, drawn in the small font when there
					// are more than 5 jars.
					if (!Game.touchScreen)
					{
						if (jarIndex < Controls.labels.length)
						{
							text = Controls.labels[jarIndex];
						}
						if (jars.size() > 5)
						{
							font = TextRenderer.small;
						}
					}
					font.drawString(g, text, jar.x, jar.y - 7, 2);
				}
				else if (jar.content != null)
				{
					// Landed jars show no label; their content is drawn instead, at the position
					// update moves it to.
					jar.content.draw(g);
				}
			}
		}
		else
		{
			jarRenderer = new SpriteSheet(Font.load("/interface/dapnieu_2.png"), 21, 11);
		}
	}
	
	public static void clears()
	{
		// Resets every static shared by all panels; the next draw reloads the images.
		seed = 0;
		deadline = 0L;
		barBackground = null;
		headerImage = null;
		emptyJarImage = null;
		fullJarImage = null;
		jarRenderer = null;
	}
}
