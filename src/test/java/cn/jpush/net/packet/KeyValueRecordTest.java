/*
 * Checks that a KeyValueRecord written to bytes and read into a blank record gives back its id, a
 * non-ASCII key and its value.
 */
package cn.jpush.net.packet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyValueRecordTest {

    @Test
    public void bytesReadBackGiveSameIdKeyAndValue() {
        byte[] bytes = new KeyValueRecord(42L, "名字", "value").toBytes();
        KeyValueRecord record = new KeyValueRecord(0L, null, null);
        record.read(bytes);
        assertEquals(42L, record.header.id);
        assertEquals("名字", record.key);
        assertEquals("value", record.getValue());
    }
}
