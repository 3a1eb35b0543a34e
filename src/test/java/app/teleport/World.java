package app.teleport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import app.com.team.sttt.Main;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Test helpers: a fresh world as Main makes it, packets as the server sends them, the loop's
 * ticks and frames, keys pressed in the window and the packets the client sends.
 */
abstract class World {
    interface Payload {
        void write(DataOutputStream out) throws IOException;
    }

    final Connection connection = new Connection();
    final MessageHandler handler = new MessageHandler(connection);
    final BufferedImage screen = new BufferedImage(Main.screenWidth, Main.screenHeight, BufferedImage.TYPE_INT_RGB);
    final GameCanvas canvas = new GameCanvas();
    final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    World() {
        Main.loadArt();
        Main.makeWorld();
        Teleport.initStatics();
        Effect.initStatics();
        Camera.playing.clearItems();
        GameState.current = null;
        GameCanvas.panel = null;
        GameCanvas.popupManager.setState((byte) 2);
        GameCanvas.currentTime = 1000L;
        Connection.setOutput(connection, new DataOutputStream(sent));
    }

    static Packet packet(int command, Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(command);
        out.writeShort(0);
        payload.write(out);
        byte[] wire = bytes.toByteArray();
        wire[1] = (byte) ((wire.length - 3) >> 8);
        wire[2] = (byte) (wire.length - 3);
        return Packet.read(new DataInputStream(new ByteArrayInputStream(wire)));
    }

    void receive(int command, Payload payload) throws IOException {
        handler.onMessage(packet(command, payload));
        handler.dispatchPending();
    }

    void press(int keyCode) {
        canvas.processEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        ticks(1);
    }

    /**
     * The next packet the client sends must be this one, as on the wire.
     */
    void assertNextSent(byte... wire) throws Exception {
        connection.sendNext();
        assertArrayEquals(wire, sent.toByteArray());
        sent.reset();
    }

    /**
     * Sends a marker packet: the next one sent must be it.
     */
    void assertNothingSent() throws Exception {
        Connection.send(connection, new Packet((byte) 0));
        assertNextSent((byte) 0, (byte) 0, (byte) 0);
    }

    /**
     * Runs the loop for n ticks of 50 ms, drawing each frame.
     */
    void ticks(int n) {
        for (int i = 0; i < n; ++i) {
            GameCanvas.currentTime += 50L;
            GameCanvas.tick();
            GameCanvas.draw(new Graphics(screen.createGraphics()));
        }
    }
}
