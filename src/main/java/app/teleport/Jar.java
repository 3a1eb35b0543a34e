/*
 * Plain holder of a jar's state in public fields, with no behaviour of its own.
 */
package app.teleport;

public final class Jar {
    public int x;
    public int y;
    public int variant;
    public boolean dropped;
    public boolean landed;
    public int delay;
    public int ticks;
    public int fallSpeed;
    public int landTick;
    public Runner runner;
    public Entity reward;
}
