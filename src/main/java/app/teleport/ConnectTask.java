/*
 * Opens a network connection on its own thread and wires up the owner's I/O. run clears the shared
 * cancel flag and starts a reader loop. It then builds the transport from host and port, opens its
 * output and input streams, and starts the receiver and writer threads. Finally it records the
 * connect time and sends an opening packet. If any step throws, it waits half a second and then,
 * unless cancelled in the meantime, closes the owner and reports the failure.
 */
package app.teleport;

public final class ConnectTask implements Runnable {
    final Connection owner;
    private final String host;
    private final int port;

    ConnectTask(Connection owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // This is reset before anything else, so a cancel left over from an earlier attempt cannot
        // silence this attempt's failure report.
        Connection.cancelled = false;
        new Thread(new ReaderLoop(this)).start();
        this.owner.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.owner.running = true;

        try {
            Connection.setTransport(this.owner, new ConnectRequest(this.host, this.port));
            // Both streams come from the transport stored on the line above, so setTransport must
            // run first.
            Connection.setOutput(this.owner, Connection.getTransport(this.owner).openOutput());
            this.owner.input = Connection.getTransport(this.owner).openInput();
            (new Thread(Connection.getReceiver(this.owner))).start();
            this.owner.writerThread = new Thread(new WriterLoop(this.owner));
            this.owner.writerThread.start();
            this.owner.connectTime = System.currentTimeMillis();
            Connection.send(this.owner, new Packet((byte) -27));
            // This is reached only after the opening packet is sent, so connecting stays true when
            // any step throws.
            this.owner.connecting = false;
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }

            if (Connection.cancelled) {
                return;
            }

            // The connection is closed before the listener, if any, hears of the failure.
            this.owner.close();
            if (Connection.listener != null) {
                Connection.listener.onConnectFailed();
            }
        }

    }
}
