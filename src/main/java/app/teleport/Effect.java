/*
 * Keeps one shared list of area effects, each with a position, a radius and a param. spawn adds an
 * effect, and tickAll and paintAll walk the list every frame. activate, given an id, turns every
 * matching effect to state 1, which stops it being drawn, and marks it finished. The first time an
 * effect is marked, its param, style, position and radius go to Camera.addEffect. tickAll then
 * drops finished effects from the list. initStatics must have created the list before any of these
 * calls run.
 */
package app.teleport;

public final class Effect extends SpriteSheet {
    private short id;
    private short param;
    private Entity style;
    public int posX;
    private int posY;
    private int radius;
    private int age;
    private byte state;
    private boolean finished;
    public static EntityList effects;

    public static void initStatics() {
        effects = new EntityList();
    }

    private Effect(short id, short param, Entity style, int posX, int posY, int radius) {
        this.id = id;
        this.param = param;
        this.style = style;
        this.posX = posX;
        this.posY = posY;
        this.radius = radius;
        this.finished = false;
        this.state = 0;
    }

    public final void tick() {
        ++this.age;
        // age counts up to 2000 and wraps to 0 on the next tick, so it stays within 0..2000.
        if (this.age > 2000) {
            this.age = 0;
        }

    }

    public final void paint(Graphics g) {
        if (this.state == 0) {
            drawEffect(g, this.posX, this.posY, this.radius);
        }

    }

    public static void spawn(short id, short param, Entity style, int posX, int posY, int radius) {
        Effect effect = new Effect(id, param, style, posX, posY, radius);
        effects.addItem(effect);
    }

    public static void tickAll() {
        for (int i = 0; i < effects.count(); ++i) {
            Effect effect = (Effect) effects.at(i);
            if (effect != null) {
                effect.tick();
                // Only activate sets finished, so effects leave the list on the first tick after
                // they are activated.
                if (effect.finished) {
                    // Stepping i back re-reads the same index, so the effect moved into the gap
                    // is not skipped.
                    effects.removeItem(effect);
                    --i;
                }
            }
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < effects.count(); ++i) {
            Effect effect = (Effect) effects.at(i);
            if (effect != null) {
                effect.paint(g);
            }
        }

    }

    public static void activate(short id, byte type) {
        for (int i = 0; i < effects.count(); ++i) {
            Effect effect = (Effect) effects.at(i);
            if (effect != null && effect.id == id) {
                effect.state = 1;
                // The finished check stops a repeated activate with the same id from sending the
                // same effect to Camera.addEffect a second time before tickAll removes it.
                if (!effect.finished) {
                    effect.finished = true;
                    EffectItem item = new EffectItem(id);
                    item.value = effect.param;
                    EntityList targets = new EntityList();
                    // A fresh, empty target list is built for each call.
                    Camera.addEffect(id, item, effect.style, targets, effect.posX, effect.posY, effect.radius);
                }
            }
        }

    }

    public static void clearAll() {
        effects.clearItems();
    }

    /**
     * After this, spawn and the loops fail until initStatics runs again.
     */
    public static void clears() {
        effects = null;
    }

    static {
        // This runs when the class loads, so the effect list exists before any static method is
        // used.
        Static.regClass(39);
        initStatics();
    }
}
