/*
 * A stand-in for the game's server, not the server itself: it knows no game rules. It listens on
 * this machine, accepts the client, prints each packet it receives (the command, then the payload
 * as unsigned bytes) and sends one packet for each line typed on its standard input: a command
 * byte, then typed values, b: byte, s: short, i: int, u: UTF string (quoted when it holds
 * spaces), e.g.
 *     8 u:"Potion shop" b:0 b:0 b:0 s:12 b:1 u:Buy s:1 s:120 s:5
 * On the wire a packet is the command byte, the payload's length as an unsigned short, the payload.
 *
 * Run: java stubs/GameServer.java [port]   (default 7777)
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    private static final Pattern VALUE = Pattern.compile("([bsiu]):(\"[^\"]*\"|\\S+)");
    private static volatile DataOutputStream client;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalSocketAddress());
        Thread acceptor = new Thread(() -> accept(server));
        acceptor.setDaemon(true);
        acceptor.start();

        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = typed.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            try {
                send(line.trim());
            } catch (RuntimeException | IOException e) {
                System.out.println("not sent: " + e.getMessage());
            }
        }
    }

    private static void accept(ServerSocket server) {
        while (true) {
            try (Socket socket = server.accept()) {
                System.out.println("client connected from " + socket.getRemoteSocketAddress());
                client = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte command = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    System.out.println("received " + command + " " + unsigned(payload));
                }
            } catch (IOException e) {
                client = null;
                System.out.println("client gone");
            }
        }
    }

    private static void send(String line) throws IOException {
        DataOutputStream out = client;
        if (out == null) {
            throw new IOException("no client");
        }
        String[] parts = line.split("\\s+", 2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        Matcher values = VALUE.matcher(parts.length > 1 ? parts[1] : "");
        while (values.find()) {
            String value = values.group(2).replaceAll("^\"|\"$", "");
            switch (values.group(1)) {
                case "b" -> payload.writeByte(Integer.parseInt(value));
                case "s" -> payload.writeShort(Integer.parseInt(value));
                case "i" -> payload.writeInt(Integer.parseInt(value));
                default -> payload.writeUTF(value);
            }
        }
        synchronized (out) {
            out.writeByte(Integer.parseInt(parts[0]));
            out.writeShort(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }
        System.out.println("sent " + parts[0] + " " + unsigned(bytes.toByteArray()));
    }

    private static String unsigned(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return Arrays.toString(values);
    }
}
