/*
 * Holds a string key and a string value under a numeric id, passing the fixed values 2 and 10 to
 * the base record constructor. writeFields emits the key and then the value, and readFields reads
 * them back from buffer in that same order, so the two methods must stay in step. toString joins
 * both values with labels from STRINGS and appends the base class text.
 */
package cn.jpush.net.packet;

import cn.jpush.net.util.BufferReader;

public final class KeyValueRecord extends BaseRecord {

    private static final String STRINGS[];
    String key;
    String value;

    public KeyValueRecord(long id, String key, String value) {
        // Only the id comes from the caller; the 2 and 10 are the same for every instance.
        super(2, 10, id);
        this.key = key;
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final void writeFields() {
        writeString(key);
        writeString(value);
    }

    @Override
    public final void readFields() {
        key = BufferReader.readString(buffer);
        value = BufferReader.readString(buffer);
    }

    @Override
    public final String toString() {
        return (new StringBuilder(STRINGS[2])).append(key).append(STRINGS[1]).append(value).append(STRINGS[0]).append(super.toString()).toString();
    }

    static {
        // Decodes the XOR-obfuscated string table.
        String strings[] = {"", "", ""};
        for(int n = 0; n < strings.length; n++) {
            char chars[] = strings[n].toCharArray();
            int index = 0;
            while(index < chars.length) {
                int key;
                // The key cycles through five values by character position. For example, index 7
                // gives 7 % 5 = 2, so that character is XORed with 23.
                switch(index % 5) {
                case 0:
                    key = 113;
                    break;

                case 1:
                    key = 62;
                    break;

                case 2:
                    key = 23;
                    break;

                case 3:
                    key = 122;
                    break;

                default:
                    key = 35;
                    break;
                }
                chars[index] = (char)(key ^ chars[index]);
                index++;
            }
            // intern() makes every equal entry share one canonical String instance.
            strings[n] = (new String(chars)).intern();
        }
        STRINGS = strings;
    }
}
