/*
 * Sends ENTITY_APPEARS and TELEPORT packets and follows the Teleport carriers they create. Kind 2
 * carriers go to Teleport.godbirdTeleports and other kinds to Teleport.teleports. runToEnd ticks
 * up to 200 times until the carrier is finished. The tests check which entity is inTransit, the
 * busy flag and camera following, and that finished carriers leave their lists.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import org.junit.jupiter.api.Test;

class TeleportTest extends World {
    private Entity appear(int id, int x) throws IOException {
        receive(MessageHandler.ENTITY_APPEARS, out -> {
            out.writeInt(id);
            out.writeShort(x);
            out.writeShort(300);
        });
        return GameCanvas.map.find(id);
    }

    private Teleport teleport(int id, int kind, int mode) throws IOException {
        receive(MessageHandler.TELEPORT, out -> {
            out.writeInt(id);
            out.writeByte(kind);
            out.writeByte(0);
            out.writeByte(mode);
        });
        EntityList list = kind == 2 ? Teleport.godbirdTeleports : Teleport.teleports;
        // The newest carrier is the last one in its list.
        return (Teleport) list.at(list.count() - 1);
    }

    private void runToEnd(Teleport carrier) {
        for (int i = 0; i < 200 && !carrier.finished; ++i) {
            ticks(1);
        }
        assertTrue(carrier.finished);
    }

    @Test
    void aCarrierBringsACreatureBackAndReleasesIt() throws IOException {
        Entity creature = appear(5, 260);
        // With mode 1 the creature is inTransit while carried and released once the carrier
        // finishes.
        Teleport carrier = teleport(5, 0, 1);
        assertTrue(creature.inTransit);

        runToEnd(carrier);
        assertFalse(creature.inTransit);
        assertEquals(0, Teleport.teleports.count());
    }

    @Test
    void thePlayersGodbirdTakesItAwayAndGivesBackTheCamera() throws IOException {
        // Id 0 with kind 2 is the player's godbird: it sets GameFlags.busy and is not added to
        // Teleport.teleports.
        Teleport carrier = teleport(0, 2, 0);
        assertEquals(0, Teleport.teleports.count());
        assertTrue(GameFlags.busy);

        runToEnd(carrier);
        // With mode 0 the player stays inTransit after the carrier finishes, while busy clears and
        // the camera follows again.
        assertTrue(Camera.player.inTransit);
        assertFalse(GameFlags.busy);
        assertTrue(Camera.following);
        assertEquals(0, Teleport.godbirdTeleports.count());
    }

    @Test
    void aCreatureOutOfViewIsCarriedAtOnceAndANewCarrierReplacesTheOld() throws IOException {
        Entity far = appear(6, 900);
        // At x 900 the creature is out of view, so the carrier is finished as soon as it is made
        // and the creature is not put in transit; one tick then removes the carrier from the list.
        assertTrue(teleport(6, 1, 0).finished);
        assertFalse(far.inTransit);
        ticks(1);
        assertEquals(0, Teleport.teleports.count());

        appear(7, 250);
        teleport(7, 1, 0);
        // A second teleport for the same id replaces the first, leaving one carrier in the list.
        teleport(7, 1, 1);
        assertEquals(1, Teleport.teleports.count());
    }
}
