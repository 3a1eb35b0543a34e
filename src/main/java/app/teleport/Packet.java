/*
 * An outgoing packet is built by the chained put calls into an in-memory payload, then framed by
 * write. An incoming packet is made by read, which gathers exactly the framed bytes and reads them
 * back through the get calls. The put and get calls use separate streams, so a packet is either
 * built or read, not both.
 */
package app.teleport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A message between the client and the server: a command byte and a payload of bytes, shorts, ints
 * and UTF strings. On the wire: the command byte, the payload's length as an unsigned short, the
 * payload.
 */
public class Packet {
    public final byte command;
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(payload);
    private DataInputStream in;

    public Packet(byte command) {
        this.command = command;
    }

    public static Packet read(DataInputStream input) throws IOException {
        Packet packet = new Packet(input.readByte());
        // The length is unsigned, so a payload may be up to 65535 bytes. readFully waits for all
        // of them or throws EOFException.
        byte[] data = new byte[input.readUnsignedShort()];
        input.readFully(data);
        packet.in = new DataInputStream(new ByteArrayInputStream(data));
        return packet;
    }

    public void write(DataOutputStream output) throws IOException {
        output.writeByte(command);
        output.writeShort(payload.size());
        payload.writeTo(output);
        // Flushing sends the whole frame at once instead of leaving it in a buffered stream.
        output.flush();
    }

    public Packet putByte(int value) {
        try {
            out.writeByte(value);
            return this;
        } catch (IOException e) {
            // The checked exception is rewrapped so the put calls can be chained without a throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    public Packet putShort(int value) {
        try {
            out.writeShort(value);
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte getByte() throws IOException {
        // The get calls read the payload in order. Reading past its end throws EOFException, which
        // MessageHandler catches.
        return in.readByte();
    }

    public short getShort() throws IOException {
        return in.readShort();
    }

    public int getInt() throws IOException {
        return in.readInt();
    }

    public String getUTF() throws IOException {
        return in.readUTF();
    }
}
