/*
 * Tests Connection against a real loopback socket. One test plays the server by hand: it checks
 * the bytes the client writes on connecting and that an entity packet sent back ends up on the
 * map. The other connects to a port that was just closed and checks that the failure is reported
 * once. After each test, close shuts the connection and resets the shared listener and notice, so
 * the next test does not see them.
 */
package app.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConnectionTest extends World {
    @AfterEach
    void close() {
        connection.close();
        Connection.listener = null;
        GameCanvas.notice = null;
    }

    @Test
    void theOpeningPacketArrivesAndAPacketSentBackReachesTheListener() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Connection.listener = handler;
            connection.connect("localhost", server.getLocalPort());
            try (Socket client = server.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                // On connecting, the client first writes command -27 with a payload length of 0.
                assertEquals(-27, in.readByte());
                assertEquals(0, in.readUnsignedShort());

                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                // The declared length 8 is the int id 7 (4 bytes) plus the shorts x 250 and y 300
                // (2 bytes each).
                out.writeByte(MessageHandler.ENTITY_APPEARS);
                out.writeShort(8);
                out.writeInt(7);
                out.writeShort(250);
                out.writeShort(300);
                out.flush();
                // dispatchPending is called on each poll, as World.receive does, so the handled
                // packet takes effect here; polling gives up after 100 tries of 20 ms.
                for (int i = 0; i < 100 && GameCanvas.map.find(7) == null; ++i) {
                    Thread.sleep(20L);
                    handler.dispatchPending();
                }
            }
        }
        Entity entity = GameCanvas.map.find(7);
        assertNotNull(entity);
        assertEquals(250, entity.X);
    }

    @Test
    void aFailedConnectIsShownOnceAndTheGameRunsOn() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connect fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Connection.listener = handler;
        connection.connect("localhost", port);
        for (int i = 0; i < 100 && GameCanvas.notice == null; ++i) {
            Thread.sleep(20L);
        }
        assertEquals("Connection failed", GameCanvas.notice);

        // the connect timeout passes without a second report
        GameCanvas.notice = null;
        // Waiting half a second past ReaderLoop.TIMEOUT_MILLIS gives a late second report time to
        // appear.
        Thread.sleep(ReaderLoop.TIMEOUT_MILLIS + 500L);
        assertNull(GameCanvas.notice);
        // One more tick must still run after the failed connect.
        ticks(1);
    }
}
