package game;

/**
 * A pending effect keyed by originX. It is drawn until activate fires it into Camera.applyEffect.
 */
public final class TimedEffect extends Entity
{
	public int posX;
	private short originX;
	private short originY;
	private int posY;
	private int lifetime;
	private Actor renderer;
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
	
	private TimedEffect(short originX, short originY, Actor renderer, int posX, int posY, int lifetime)
	{
		this.originX = originX;
		this.originY = originY;
		this.renderer = renderer;
		this.posX = posX;
		this.posY = posY;
		this.lifetime = lifetime;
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
			drawEffect(g, posX, posY, lifetime);
		}
	}
	
	public static void spawn(short originX, short originY, Actor renderer, int posX, int posY, int lifetime)
	{
		TimedEffect effect = new TimedEffect(originX, originY, renderer, posX, posY, lifetime);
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
	
	public static void activate(short originX, byte unused)
	{
		for (int i = 0; i < effects.size(); i++)
		{
			TimedEffect effect = (TimedEffect)effects.get(i);
			// Every effect with this originX is hidden. The finished flag makes sure applyEffect
			// runs only once per effect.
			if (effect == null || effect.originX != originX) continue;
			effect.state = 1;
			if (effect.finished) continue;
			effect.finished = true;
			EffectTarget target = new EffectTarget(originX);
			target.subId = effect.originY;
			EntityList targets = new EntityList();
			Camera.applyEffect(originX, target, effect.renderer, targets, effect.posX, effect.posY, effect.lifetime);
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
