package game;

/**
 * A pending effect keyed by id. It is drawn until activate fires it into Camera.applyEffect.
 */
public final class TimedEffect extends Entity
{
	public int posX;
	private short id;
	private short param;
	private int posY;
	private int radius;
	private Actor style;
	private boolean finished;
	private int age;
	private byte state;
	
	public static EntityList effects;
	
	static
	{
		Static.regClass(39);
		initStatics();
	}
	
	public static void initStatics()
	{
		effects = new EntityList();
	}
	
	private TimedEffect(short id, short param, Actor style, int posX, int posY, int radius)
	{
		this.id = id;
		this.param = param;
		this.style = style;
		this.posX = posX;
		this.posY = posY;
		this.radius = radius;
		this.finished = false;
		this.state = 0;
	}
	
	public final void tick()
	{
		age++;
		// age wraps to 0 after 2000 ticks.
		if (age > 2000)
		{
			age = 0;
		}
	}
	
	public final void draw(Graphics g)
	{
		if (state == 0) 
		{
			drawEffect(g, posX, posY, radius);
		}
	}
	
	public static void spawn(short id, short param, Actor style, int posX, int posY, int radius)
	{
		TimedEffect effect = new TimedEffect(id, param, style, posX, posY, radius);
		effects.add(effect);
	}
	
	public static void tickAll()
	{
		for (int i = 0; i < effects.size(); i++)
		{
			TimedEffect effect = (TimedEffect)effects.get(i);
			if (effect == null) continue;
			effect.tick();
			if (effect.finished)
			{
				// Finished effects leave the list here, not inside activate, so activate's index
				// loop runs over an unchanged list. Stepping i back keeps the next effect from
				// being skipped.
				effects.remove(effect);
				i--;
			}
		}
	}
	
	public static void drawAll(Graphics g)
	{
		for (int i = 0; i < effects.size(); i++)
		{
			TimedEffect effect = (TimedEffect)effects.get(i);
			if (effect == null) continue;
			effect.draw(g);
		}
	}
	
	public static void activate(short id, byte type)
	{
		for (int i = 0; i < effects.size(); i++)
		{
			TimedEffect effect = (TimedEffect)effects.get(i);
			// Every effect with this id is hidden. The finished flag makes sure applyEffect
			// runs only once per effect.
			if (effect == null || effect.id != id) continue;
			effect.state = 1;
			if (effect.finished) continue;
			effect.finished = true;
			EffectTarget target = new EffectTarget(id);
			target.subId = effect.param;
			EntityList targets = new EntityList();
			Camera.applyEffect(id, target, effect.style, targets, effect.posX, effect.posY, effect.radius);
		}
	}
	
	public static void clearAll()
	{
		effects.clear();
	}
	
	public static void clears()
	{
		effects = null;
	}
}
