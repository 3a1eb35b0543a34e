/*
 * Drives the jar race through server packets and keypad presses. JAR_RACE_START sets
 * GameState.current with a jar count. JAR_DROP carries a jar index and a lock flag. The tests tick
 * until GameState.current goes back to null.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class JarRaceTest extends World {
    private void start(int jars) throws IOException {
        receive(MessageHandler.JAR_RACE_START, out -> out.writeByte(jars));
    }

    private void drop(int jar, boolean lock) throws IOException {
        receive(MessageHandler.JAR_DROP, out -> {
            out.writeByte(jar);
            out.writeByte(lock ? 1 : 0);
        });
    }

    private int ticksUntilTheRaceEnds() {
        int n = 0;
        // The 400-tick cap makes a race that never ends fail the asserts instead of hanging the
        // test.
        while (GameState.current != null && n < 400) {
            ticks(1);
            ++n;
        }
        return n;
    }

    @Test
    void aLockedDropLetsTheRunnerOutThenDropsTheRestAndTheRaceEnds() throws IOException {
        start(5);
        assertNotNull(GameState.current);
        assertTrue(Camera.player.inMinigame);
        receive(MessageHandler.JAR_RUNNER, out -> {
            out.writeShort(1);
            out.writeShort(120);
        });
        drop(1, true);

        // A locked drop of jar 1 must still let the race finish, clearing inMinigame and turning
        // input back on.
        ticksUntilTheRaceEnds();
        assertNull(GameState.current);
        assertFalse(Camera.player.inMinigame);
        assertTrue(GameState.inputEnabled);
    }

    @Test
    void aKeypadKeyPicksItsJarOnlyWhileTheRaceTakesInput() throws Exception {
        start(5);
        // Right after the start the race takes no keys, so nothing is sent; 30 ticks later (1500
        // ms of game time) it does take them.
        press(KeyEvent.VK_3);
        assertNothingSent();

        ticks(30);
        press(KeyEvent.VK_3);
        // Key 3 picks index 2: the bytes are JAR_PICK, a payload length of 1, then 2.
        assertNextSent(GameState.JAR_PICK, (byte) 0, (byte) 1, (byte) 2);
        // Once a jar has been picked, another key sends nothing.
        press(KeyEvent.VK_7);
        assertNothingSent();

        // A locked drop also leaves keys unanswered.
        drop(2, true);
        press(KeyEvent.VK_1);
        assertNothingSent();
    }

    @Test
    void aDropPastTheLastJarDropsNothing() throws IOException {
        start(2);
        // With two jars, index 2 is past the last one, so the race still runs after 100 ticks.
        drop(2, false);
        ticks(100);
        assertNotNull(GameState.current);

        drop(0, false);
        drop(1, false);
        ticksUntilTheRaceEnds();
        assertNull(GameState.current);
        // The race ends on unlocked drops alone, and cells[0] stays unrevealed.
        assertFalse(GameState.cells[0].revealed);
    }
}
