package app.teleport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The session with the game server. connect runs ConnectTask on its own thread; then the receiver
 * hands each packet from the server to the listener, and the writer sends the queued packets in
 * order.
 */
public final class Connection {
    public static volatile boolean cancelled;
    public static volatile MessageHandler listener;
    public volatile boolean connecting;
    public volatile boolean running;
    public DataInputStream input;
    public Thread writerThread;
    public long connectTime;
    private volatile ConnectRequest transport;
    private DataOutputStream output;
    private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<>();
    private final Runnable receiver = this::receive;

    public void connect(String host, int port) {
        new Thread(new ConnectTask(this, host, port)).start();
    }

    static void setTransport(Connection connection, ConnectRequest transport) {
        connection.transport = transport;
    }

    static ConnectRequest getTransport(Connection connection) {
        return connection.transport;
    }

    static void setOutput(Connection connection, DataOutputStream output) {
        connection.output = output;
    }

    static Runnable getReceiver(Connection connection) {
        return connection.receiver;
    }

    static void send(Connection connection, Packet packet) {
        connection.queue.add(packet);
    }

    /**
     * The writer's step: waits for the next packet and sends it.
     */
    void sendNext() throws InterruptedException, IOException {
        queue.take().write(output);
    }

    private void receive() {
        try {
            while (running) {
                Packet packet = Packet.read(input);
                if (listener != null) {
                    listener.onMessage(packet);
                }
            }
        } catch (IOException e) {
            // the server closed the connection, or close() did
        } finally {
            close();
        }
    }

    public void close() {
        running = false;
        connecting = false;
        if (writerThread != null) {
            writerThread.interrupt();
        }
        if (transport != null) {
            transport.close();
        }
    }
}
