package cn.jpush.net.packet;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A record of the push protocol as bytes: its version, command and id, then the subclass's fields.
 * A string is a 2-byte big-endian length and its UTF-8 bytes; a null string is written as empty.
 */
public abstract class BaseRecord {

    PacketHeader header;
    protected ByteBuffer buffer;
    private ByteArrayOutputStream out;

    public BaseRecord(int version, int command, long id) {
        header = new PacketHeader(version, command, id);
    }

    protected abstract void writeFields();

    protected abstract void readFields();

    protected final void writeString(String value) {
        writeString(out, value);
    }

    static void writeString(ByteArrayOutputStream out, String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        out.writeBytes(ByteBuffer.allocate(2).putShort((short) bytes.length).array());
        out.writeBytes(bytes);
    }

    public final byte[] toBytes() {
        out = new ByteArrayOutputStream();
        out.writeBytes(ByteBuffer.allocate(16).putInt(header.version).putInt(header.command).putLong(header.id).array());
        writeFields();
        return out.toByteArray();
    }

    public final void read(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
        header = new PacketHeader(buffer.getInt(), buffer.getInt(), buffer.getLong());
        readFields();
    }
}
