// Stand-in for the maker's assistance client library: one frame of the wire between the client and the server.
package assistance.client;

import CommonLibrary.Serialization.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The wire is a TCP stream of frames in both directions, each (big-endian, as DataOutputStream
 * writes):
 * <pre>
 *   int    id      the request's number on its connection, chosen by the client
 *   byte   kind    REQUEST, STREAMED (an intermediate reply) or FINAL (the last reply)
 *   int    length  of the body, at most {@link #MAX_LENGTH}
 *   byte[] body    one Message written by its own ObjectOutputStream
 * </pre>
 * A request is answered by any number of STREAMED frames with its id, then one FINAL frame.
 * Frames of different requests may interleave.
 */
public record Frame(int id, byte kind, byte[] body) {

    public static final byte REQUEST = 0;
    public static final byte STREAMED = 1;
    public static final byte FINAL = 2;
    /** Room for a batch of crash reports or a streamed content block of 1 MiB. */
    public static final int MAX_LENGTH = 64 << 20;

    public static Frame of(int id, byte kind, Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        return new Frame(id, kind, bytes.toByteArray());
    }

    /** The message of the body; a body that holds no Message throws IOException. */
    public Message message() throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body))) {
            if (in.readObject() instanceof Message message) return message;
            throw new IOException("Frame " + id + " holds no message");
        } catch (ClassNotFoundException e) {
            throw new IOException("Frame " + id + " holds an unknown class", e);
        }
    }

    public static Frame read(DataInputStream in) throws IOException {
        int id = in.readInt();
        byte kind = in.readByte();
        int length = in.readInt();
        if (length < 0 || length > MAX_LENGTH) throw new IOException("Frame of " + length + " bytes");
        byte[] body = new byte[length];
        in.readFully(body);
        return new Frame(id, kind, body);
    }

    /** Writes and flushes the frame whole, so frames written by several threads do not mix. */
    public void write(DataOutputStream out) throws IOException {
        synchronized (out) {
            out.writeInt(id);
            out.writeByte(kind);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }
}
