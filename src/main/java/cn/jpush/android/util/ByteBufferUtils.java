package cn.jpush.android.util;

import cn.jpush.net.packet.BasePacket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/** Reads numbers of a packet's body; a body cut short marks the packet's error instead of throwing. */
public final class ByteBufferUtils {

	public static long readLong(ByteBuffer buffer, BasePacket packet) {
		try {
			return buffer.getLong();
		} catch (BufferUnderflowException e) {
			packet.markError();
			return 0;
		}
	}
}
