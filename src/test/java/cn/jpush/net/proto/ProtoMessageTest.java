/*
 * Tests ProtoMessage's round trip through its protobuf envelope. Type, version, timestamp, text
 * and a LinkContent value come back from the envelope's bytes. A type with no mapped message
 * leaves the value null. Bytes that do not parse as an envelope make the byte constructor throw
 * InvalidProtocolBufferException.
 */
package cn.jpush.net.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import cn.jpush.protocol.message.LinkContent;
import com.google.protobuf.InvalidProtocolBufferException;
import org.junit.Test;

public class ProtoMessageTest {

    @Test
    public void envelopeBytesReadBackGiveSameMessage() throws Exception {
        // field 1 holding "u": kept as an unknown field of the empty LinkContent
        LinkContent link = LinkContent.parseFrom(new byte[] {10, 1, 'u'});
        byte[] bytes = new ProtoMessage(2, 1, 1234L, "文本", link).toEnvelope().toByteArray();
        ProtoMessage message = new ProtoMessage(bytes);
        assertEquals(2, message.getType());
        assertEquals(1, message.version);
        assertEquals(1234L, message.timestamp);
        assertEquals("文本", message.text);
        assertEquals(link, message.value);
    }

    @Test
    public void unknownTypeGivesNullValue() throws Exception {
        // Type 99 has no message mapped to it, so no value is parsed.
        byte[] bytes = new ProtoMessage(99, 1, 0L, "", null).toEnvelope().toByteArray();
        assertNull(new ProtoMessage(bytes).value);
    }

    @Test
    public void bytesNotAnEnvelopeThrow() {
        assertThrows(InvalidProtocolBufferException.class, () -> new ProtoMessage(new byte[] {(byte) 0xFF}));
    }
}
