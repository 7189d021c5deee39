/*
 * Tests NotificationPacket's byte form. Fields written by toBytes are read back through a
 * ByteBuffer under the same header. A non-zero error code is logged under NetLog at ERROR, with
 * the detail, and nothing further is read. A buffer that ends early sets errorCode to -1 and keeps
 * the fields read before the cut.
 */
package cn.jpush.net.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationPacketTest {

    private static final PacketHeader HEADER = new PacketHeader(1, 3, 7L);

    /**
     * Fills every written field, with a multi-byte title and an empty URL, so the read covers both
     * non-ASCII text and zero length.
     */
    private static byte[] sent(int errorCode) {
        NotificationPacket packet = new NotificationPacket(HEADER, null);
        packet.errorCode = errorCode;
        packet.detail = "busy";
        packet.timestamp = 1234L;
        packet.title = "标题";
        packet.body = "body";
        packet.url = "";
        return packet.toBytes();
    }

    private static NotificationPacket read(byte[] bytes) {
        NotificationPacket packet = new NotificationPacket(HEADER, ByteBuffer.wrap(bytes));
        packet.read();
        return packet;
    }

    @Test
    public void bytesReadBackGiveSameFields() {
        NotificationPacket packet = read(sent(0));
        assertEquals(1234L, packet.getTimestamp());
        assertEquals("标题", packet.getTitle());
        assertEquals("body", packet.getBody());
        assertEquals("", packet.getUrl());
    }

    @Test
    public void errorCodeIsLoggedAndNoFieldsRead() {
        // The log line joins the code and the detail with nothing between them, and the title
        // stays null.
        NotificationPacket packet = read(sent(5));
        assertNull(packet.getTitle());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("NetLog").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("5busy", item.msg);
    }

    @Test
    public void bodyCutShortMarksError() {
        byte[] bytes = sent(0);
        // the URL's length and the body's last byte are cut
        NotificationPacket packet = read(Arrays.copyOf(bytes, bytes.length - 3));
        assertEquals(-1, packet.errorCode);
        assertEquals("标题", packet.getTitle());
        assertNull(packet.getBody());
        assertNull(packet.getUrl());
        // a body cut inside the error code
        assertEquals(-1, read(new byte[2]).errorCode);
    }
}
