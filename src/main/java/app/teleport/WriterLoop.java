package app.teleport;

import java.io.IOException;

/**
 * Sends the connection's queued packets in order while it runs.
 */
public final class WriterLoop implements Runnable {
    private final Connection owner;

    WriterLoop(Connection owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            while (owner.running) {
                owner.sendNext();
            }
        } catch (InterruptedException | IOException e) {
            owner.close();
        }
    }
}
