package cn.jpush.net.packet;

import cn.jpush.net.util.BufferReader;
import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A packet of the push protocol: its header, and a body of bytes that starts with an error code
 * (4 bytes, then a detail string when it is above 0) before the subclass's fields. Strings are
 * written as in BaseRecord. A body too short for a field marks the packet's error code as -1.
 */
public abstract class BasePacket {

    final PacketHeader header;
    protected ByteBuffer buffer;
    private ByteArrayOutputStream out;
    int errorCode;
    String detail;

    public BasePacket(PacketHeader header, ByteBuffer buffer) {
        this.header = header;
        this.buffer = buffer;
    }

    protected void writeFields() {
        out.writeBytes(ByteBuffer.allocate(4).putInt(errorCode).array());
        if (errorCode > 0) {
            writeString(detail);
        }
    }

    protected void readFields() {
        try {
            errorCode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            markError();
            return;
        }
        if (errorCode > 0) {
            detail = BufferReader.readPacketString(buffer, this);
        }
    }

    protected final void writeString(String value) {
        BaseRecord.writeString(out, value);
    }

    protected final void writeLong(long value) {
        out.writeBytes(ByteBuffer.allocate(8).putLong(value).array());
    }

    /** Marks the packet's error after a short body; later reads from the body fail the same way. */
    public final void markError() {
        errorCode = -1;
        buffer.position(buffer.limit());
    }

    public final byte[] toBytes() {
        out = new ByteArrayOutputStream();
        writeFields();
        return out.toByteArray();
    }

    /** Reads the body this packet was made with. */
    public final void read() {
        readFields();
    }
}
