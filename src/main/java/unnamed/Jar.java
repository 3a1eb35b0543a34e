/*
 * One jar's state: its place, falling and landed flags, counters, its rider and its target actor.
 */
package unnamed;

public final class Jar {
   public int x;
   public int y;
   public int variant;
   public boolean falling;
   public boolean landed;
   public int delay;
   public int ticks;
   public int velocity;
   public int restTick;
   public Rider rider;
   public Actor target;
}
