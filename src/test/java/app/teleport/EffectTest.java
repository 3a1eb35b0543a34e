/*
 * Spawns effects from EFFECT_SPAWN packets and checks their colours on the drawn frame. An effect
 * shows PENDING until an EFFECT_FIRE packet for its id switches it to PLAYED. It then leaves
 * Camera.playing after Camera.EFFECT_TICKS ticks.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import org.junit.jupiter.api.Test;

class EffectTest extends World {
    private static final int PENDING = 0xFFCC33;
    private static final int PLAYED = 0xFF6633;

    /**
     * Only the id and x vary; every spawn uses y 250, which is where the colour checks look.
     */
    private void spawn(int id, int x) throws IOException {
        receive(MessageHandler.EFFECT_SPAWN, out -> {
            out.writeShort(id);
            out.writeShort(9);
            out.writeShort(x);
            out.writeShort(250);
            out.writeShort(10);
        });
    }

    private void fire(int id) throws IOException {
        receive(MessageHandler.EFFECT_FIRE, out -> {
            out.writeShort(id);
            out.writeByte(0);
        });
    }

    // whether the colour shows within 2 pixels of the world point
    private boolean shows(int colour, int worldX, int worldY) {
        for (int dx = -2; dx <= 2; ++dx) {
            for (int dy = -2; dy <= 2; ++dy) {
                // Subtracting InputMode.origin turns the world point into a screen pixel, and the
                // mask drops getRGB's alpha byte so the value compares with the 24-bit constants.
                if ((screen.getRGB(worldX - InputMode.origin.x + dx, worldY - InputMode.origin.y + dy) & 0xFFFFFF) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void firingAnEffectPlaysItOnceAndLeavesTheOtherPending() throws IOException {
        spawn(1, 150);
        spawn(2, 260);
        ticks(1);
        // The pending mark shows 10 pixels right of the spawn x (160 for a spawn at 150), while
        // the played one is drawn at x itself.
        assertTrue(shows(PENDING, 160, 250));
        assertTrue(shows(PENDING, 270, 250));

        fire(1);
        ticks(1);
        assertFalse(shows(PENDING, 160, 250));
        assertTrue(shows(PLAYED, 150, 250));
        assertTrue(shows(PENDING, 270, 250));

        ticks(Camera.EFFECT_TICKS);
        assertEquals(0, Camera.playing.count());
        assertFalse(shows(PLAYED, 150, 250));

        // Firing an id that has already played does not put anything back in Camera.playing.
        fire(1);
        assertEquals(0, Camera.playing.count());
    }
}
