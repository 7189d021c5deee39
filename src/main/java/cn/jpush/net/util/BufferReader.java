package cn.jpush.net.util;

import cn.jpush.net.packet.BasePacket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads the strings the packets write: a 2-byte big-endian length, then UTF-8 bytes. */
public final class BufferReader {

    public static String readString(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Reads a string of a packet's body; a body cut short marks the packet's error and gives null. */
    public static String readPacketString(ByteBuffer buffer, BasePacket packet) {
        try {
            return readString(buffer);
        } catch (BufferUnderflowException e) {
            packet.markError();
            return null;
        }
    }
}
