package app.teleport;

import app.com.team.sttt.Main;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Test helpers: a fresh world as Main makes it, packets as the server sends them, and the loop's
 * ticks and frames.
 */
abstract class World {
    interface Payload {
        void write(DataOutputStream out) throws IOException;
    }

    final Connection connection = new Connection();
    final MessageHandler handler = new MessageHandler(connection);
    final BufferedImage screen = new BufferedImage(Main.screenWidth, Main.screenHeight, BufferedImage.TYPE_INT_RGB);

    World() {
        Main.loadArt();
        Main.makeWorld();
        Teleport.cinitclone();
        Effect.cinitclone();
        Camera.playing.clearItems();
        GameState.current = null;
        GameCanvas.panel = null;
        GameCanvas.popupManager.setState((byte) 2);
        GameCanvas.currentTime = 1000L;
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
