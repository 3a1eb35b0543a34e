/*
 * Thin static helpers over Math.abs and one shared Random.
 */
package app.teleport;

import java.util.Random;

public class MathUtil {
    private static final Random random = new Random();

    public static int abs(int value) {
        return Math.abs(value);
    }

    /**
     * From 0 to bound - 1.
     */
    public static int random(int bound) {
        return random.nextInt(bound);
    }

    /**
     * From low to high, both included.
     */
    public static int randomRange(int low, int high) {
        // The bound counts both ends, so low 3 and high 5 give 3 plus 0..2. nextInt throws if high
        // is below low.
        return low + random.nextInt(high - low + 1);
    }
}
