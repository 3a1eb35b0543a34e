/*
 * Opens one TCP socket to the server and hands out buffered data streams over it.
 */
package app.teleport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The socket to the game server; making one connects.
 */
public class ConnectRequest {
    private final Socket socket;

    public ConnectRequest(String host, int port) throws IOException {
        // Connects at once and blocks until the link is made; an unreachable host or a refused
        // port throws IOException.
        socket = new Socket(host, port);
    }

    public DataInputStream openInput() throws IOException {
        return new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    }

    public DataOutputStream openOutput() throws IOException {
        // The stream is buffered, so written bytes leave only when it is flushed or its buffer
        // fills.
        return new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
