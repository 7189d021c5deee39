/*
 * Carries a notification made of a timestamp and three strings (title, body, url), stored after
 * the base packet fields. readFields first lets the base class fill errorCode and detail, then
 * branches on errorCode. A positive code is only logged, zero reads the timestamp and the three
 * strings, and a negative code reads nothing further. writeFields writes the base fields, then
 * timestamp, title, body and url in the order readFields expects, and it never writes extra.
 */
package cn.jpush.net.packet;

import cn.jpush.android.util.ByteBufferUtils;
import cn.jpush.net.util.BufferReader;
import cn.jpush.net.util.NetLog;
import java.nio.ByteBuffer;

public final class NotificationPacket extends BasePacket
{

    long timestamp;
    String title;
    String body;
    String url;
    String extra;
    private static final String STRINGS[];

    public NotificationPacket(PacketHeader header, ByteBuffer bytebuffer)
    {
        super(header, bytebuffer);
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    protected final void writeFields()
    {
        // The base fields go first because readFields also calls super first; changing either
        // order would misalign the buffer.
        super.writeFields();
        writeLong(timestamp);
        writeString(title);
        writeString(body);
        writeString(url);
    }

    @Override
    protected final void readFields()
    {
        super.readFields();
        // On a positive code, timestamp stays 0 and the strings stay null, so getters return those
        // defaults.
        if(errorCode > 0)
        {
            NetLog.error((new StringBuilder(STRINGS[0])).append(errorCode).append(STRINGS[1]).append(detail).toString());
        } else
        {
            if(errorCode == 0)
            {
                // All four reads consume the buffer sequentially, so their order must match
                // writeFields.
                timestamp = ByteBufferUtils.readLong(buffer, this);
                title = BufferReader.readPacketString(buffer, this);
                body = BufferReader.readPacketString(buffer, this);
                url = BufferReader.readPacketString(buffer, this);
            } else
            if(errorCode == 1007)
            {
                extra = BufferReader.readPacketString(buffer, this);
            }
        }
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getBody()
    {
        return body;
    }

    public final String getUrl()
    {
        return url;
    }

    @Override
    public final String toString()
    {
        // Labels from STRINGS are interleaved with timestamp, title, body and url, and the base
        // packet text comes last.
        return (new StringBuilder(STRINGS[5])).append(timestamp).append(STRINGS[2]).append(title).append(STRINGS[3]).append(body).append(STRINGS[6]).append(url).append(STRINGS[4]).append(super.toString()).toString();
    }

    static
    {
        // Decodes the XOR-obfuscated string table.
        String strings[] = {"", "", "", "", "", "", ""};
        for(int n = 0; n < strings.length; n++)
        {
            char chars[] = strings[n].toCharArray();
            int index = 0;
            while(index < chars.length)
            {
                int key;
                // The key follows a five-step cycle. For example, index 3 gives 3 % 5 = 3, so that
                // character is XORed with 83.
                switch(index % 5)
                {
                case 0:
                    key = 2;
                    break;

                case 1:
                    key = 107;
                    break;

                case 2:
                    key = 91;
                    break;

                case 3:
                    key = 83;
                    break;

                default:
                    key = 23;
                    break;
                }
                chars[index] = (char)(key ^ chars[index]);
                index++;
            }
            // Interning lets equal label strings share one instance.
            strings[n] = (new String(chars)).intern();
        }
        STRINGS = strings;
    }
}
