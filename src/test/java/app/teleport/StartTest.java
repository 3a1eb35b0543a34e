/*
 * Draws frames on the World fixture and reads pixels back to check the start screen and the
 * camera. pixel turns a world point into a screen pixel by subtracting InputMode.origin.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.com.team.sttt.Main;
import org.junit.jupiter.api.Test;

class StartTest extends World {
    private static final int PLAYER = 0xC04040;
    private static final int GROUND = 0x5A8C3C;

    private int pixel(int worldX, int worldY) {
        return screen.getRGB(worldX - InputMode.origin.x, worldY - InputMode.origin.y) & 0xFFFFFF;
    }

    @Test
    void theWindowShowsTheGroundAndThePlayerButNoEntityInTransit() {
        ticks(1);
        Creature player = Camera.player;
        assertTrue(player.isPlayer);
        // Five pixels above the player's Y is the player's colour, and five below it is the
        // ground's.
        assertEquals(PLAYER, pixel(player.X, player.Y - 5));
        assertEquals(GROUND, pixel(player.X, player.Y + 5));

        player.inTransit = true;
        ticks(1);
        // Once the player is inTransit, it is no longer drawn there.
        assertNotEquals(PLAYER, pixel(player.X, player.Y - 5));
    }

    @Test
    void theCameraFollowsThePlayerElseGoesToItsTarget() {
        Camera.player.X = 600;
        ticks(1);
        // While following, the camera centres the player across the screen: for X 600, the origin
        // x is 600 minus half of Main.screenWidth, so a box at 590 is visible and one at 100 is
        // not.
        assertEquals(600 - Main.screenWidth / 2, InputMode.origin.x);
        assertTrue(Camera.isVisible(590, 280, 20, 20));
        assertFalse(Camera.isVisible(100, 280, 20, 20));

        Camera.following = false;
        Camera.targetX = 30;
        Camera.targetY = 40;
        ticks(1);
        // With following off, the origin takes targetX and targetY after one tick.
        assertEquals(30, InputMode.origin.x);
        assertEquals(40, InputMode.origin.y);
    }
}
