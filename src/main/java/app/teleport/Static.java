package app.teleport;

import java.util.BitSet;

/**
 * The class registry: every class with static state registers its id as it loads.
 */
public class Static {
    public static final BitSet registered = new BitSet();

    public static void regClass(int id) {
        registered.set(id);
    }
}
