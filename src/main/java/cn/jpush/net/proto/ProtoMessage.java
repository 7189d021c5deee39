/*
 * Converts between an in-memory message and a PushEnvelope protobuf. The message holds a type,
 * version, timestamp, text, extras and a type-specific payload kept as an Object. The byte-array
 * constructor parses an envelope, copies the header fields and extras, and picks the payload
 * getter by type. toEnvelope reverses this: it builds the header, then the payload, casting value
 * to the class that matches type. Both type switches cover the same codes (1–16, 18, 19, 23,
 * 31–36), so a new type has to be added to both or it is read as null and dropped on write.
 */
package cn.jpush.net.proto;

import cn.jpush.net.util.NetLog;
import cn.jpush.protocol.message.EnvelopePayload;
import cn.jpush.protocol.message.EnvelopeHeader;
import cn.jpush.protocol.message.PayloadExtras;
import cn.jpush.protocol.message.ListContent;
import cn.jpush.protocol.message.MapContent;
import cn.jpush.protocol.message.SetContent;
import cn.jpush.protocol.message.CounterContent;
import cn.jpush.protocol.message.TagContent;
import cn.jpush.protocol.message.RangeContent;
import cn.jpush.protocol.message.ModeContent;
import cn.jpush.protocol.message.AlertContent;
import cn.jpush.protocol.message.LocationContent;
import cn.jpush.protocol.message.ScheduleContent;
import cn.jpush.protocol.message.ActionContent;
import cn.jpush.protocol.message.MediaContent;
import cn.jpush.protocol.message.TextContent;
import cn.jpush.protocol.message.ImageContent;
import cn.jpush.protocol.message.LinkContent;
import cn.jpush.protocol.message.PushEnvelope;
import cn.jpush.protocol.message.RawContent;
import cn.jpush.protocol.message.FlagContent;
import cn.jpush.protocol.message.NumberContent;
import cn.jpush.protocol.message.StatusContent;
import cn.jpush.protocol.message.ReportContent;
import cn.jpush.protocol.message.ToggleContent;
import cn.jpush.protocol.message.ConfigContent;
import cn.jpush.protocol.message.VersionContent;
import cn.jpush.protocol.message.EventContent;
import cn.jpush.protocol.message.DeviceContent;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ProtoMessage {

    /**
     * Decides which payload field value is read from and written to; see the two switches.
     */
    int type;
    int version;
    long timestamp;
    String text;
    /**
     * Holds the protobuf message for the payload field chosen by type, e.g. a LinkContent for type
     * 2. toEnvelope casts it, so a value whose class does not match type throws
     * ClassCastException.
     */
    Object value;
    PayloadExtras extras;
    /**
     * Starts at -1 in both constructors; toString treats any negative value as no error and hides
     * both errorCode and detail.
     */
    int errorCode;
    String detail;
    private static final String STRINGS[];

    /**
     * Builds a message locally for sending. extras is left null here, so toEnvelope omits it
     * unless the field is assigned before the call.
     */
    public ProtoMessage(int type, int version, long timestamp, String text, Object value) {
        errorCode = -1;
        this.type = type;
        this.version = version;
        this.timestamp = timestamp;
        this.text = text;
        this.value = value;
    }

    /**
     * Parses a serialized PushEnvelope. Malformed bytes throw InvalidProtocolBufferException from
     * parseFrom before any header field is copied.
     */
    public ProtoMessage(byte bytes[])
            throws InvalidProtocolBufferException {
        errorCode = -1;
        PushEnvelope envelope = PushEnvelope.parseFrom(bytes);
        EnvelopeHeader envelopeheader = envelope.getHeader();
        EnvelopePayload envelopepayload = envelope.getPayload();
        type = envelopeheader.getType();
        version = envelopeheader.getVersion();
        timestamp = envelopeheader.getTimestamp();
        // text is converted from UTF-8 only when the header returns a non-null ByteString;
        // otherwise it stays null.
        if(envelopeheader.getText() != null)
            text = envelopeheader.getText().toStringUtf8();
        // Extras are copied for every type, including types the switch does not recognise.
        extras = envelopepayload.getExtras();
        // Maps the type code to its payload getter. For example, type 2 stores getLink(), while
        // codes such as 17, 20–22 and 24–30 fall through to default.
        switch(type) {
        case 1:
            value = envelopepayload.getConfig();
            break;

        case 2:
            value = envelopepayload.getLink();
            break;

        case 3:
            value = envelopepayload.getMedia();
            break;

        case 4:
            value = envelopepayload.getFlag();
            break;

        case 5:
            value = envelopepayload.getSet();
            break;

        case 6:
            value = envelopepayload.getRaw();
            break;

        case 7:
            value = envelopepayload.getVersion();
            break;

        case 8:
            value = envelopepayload.getAction();
            break;

        case 9:
            value = envelopepayload.getNumber();
            break;

        case 10:
            value = envelopepayload.getStatus();
            break;

        case 11:
            value = envelopepayload.getText();
            break;

        case 12:
            value = envelopepayload.getToggle();
            break;

        case 13:
            value = envelopepayload.getDevice();
            break;

        case 14:
            value = envelopepayload.getCounter();
            break;

        case 15:
            value = envelopepayload.getAlert();
            break;

        case 16:
            value = envelopepayload.getEvent();
            break;

        case 18:
            value = envelopepayload.getSchedule();
            break;

        case 19:
            value = envelopepayload.getImage();
            break;

        case 23:
            value = envelopepayload.getTag();
            break;

        case 31:
            value = envelopepayload.getList();
            break;

        case 32:
            value = envelopepayload.getReport();
            break;

        case 33:
            value = envelopepayload.getMap();
            break;

        case 34:
            value = envelopepayload.getLocation();
            break;

        case 35:
            value = envelopepayload.getMode();
            break;

        case 36:
            value = envelopepayload.getRange();
            break;

        // An unknown type is reported on standard output rather than through NetLog, and value is
        // left null, so a later toEnvelope call writes no typed payload field for it.
        default:
            String message = (new StringBuilder(STRINGS[8])).append(type).toString();
            System.out.println((new StringBuilder(STRINGS[9])).append(message).toString());
            value = null;
            break;
        }
    }

    public final PushEnvelope toEnvelope() {
        EnvelopeHeader.Builder headerbuilder = EnvelopeHeader.newBuilder().setType(type).setVersion(version).setTimestamp(timestamp);
        // Text that is null or only whitespace is left out of the header; any other text is
        // written as given, without trimming.
        if(text != null && !"".equalsIgnoreCase(text.trim()))
            headerbuilder.setText(ByteString.copyFromUtf8(text));
        PushEnvelope.Builder envelopebuilder = PushEnvelope.newBuilder().setHeader(headerbuilder.build());
        EnvelopePayload.Builder payloadbuilder = EnvelopePayload.newBuilder();
        // Extras are optional; when they are null the payload simply has no extras field.
        if(extras != null)
            payloadbuilder.setExtras(extras);
        // A null value skips the switch entirely, so the payload then carries at most the extras.
        if(value != null) {
            // Each case casts value to the class returned by the matching getter in the parsing
            // constructor, e.g. type 31 expects a ListContent, so a round trip keeps the same
            // payload field.
            switch(type) {
            case 1:
                payloadbuilder.setConfig((ConfigContent) value);
                break;

            case 2:
                payloadbuilder.setLink((LinkContent) value);
                break;

            case 3:
                payloadbuilder.setMedia((MediaContent) value);
                break;

            case 4:
                payloadbuilder.setFlag((FlagContent) value);
                break;

            case 5:
                payloadbuilder.setSet((SetContent) value);
                break;

            case 6:
                payloadbuilder.setRaw((RawContent) value);
                break;

            case 7:
                payloadbuilder.setVersion((VersionContent) value);
                break;

            case 8:
                payloadbuilder.setAction((ActionContent) value);
                break;

            case 9:
                payloadbuilder.setNumber((NumberContent) value);
                break;

            case 10:
                payloadbuilder.setStatus((StatusContent) value);
                break;

            case 11:
                payloadbuilder.setText((TextContent) value);
                break;

            case 12:
                payloadbuilder.setToggle((ToggleContent) value);
                break;

            case 13:
                payloadbuilder.setDevice((DeviceContent) value);
                break;

            case 14:
                payloadbuilder.setCounter((CounterContent) value);
                break;

            case 15:
                payloadbuilder.setAlert((AlertContent) value);
                break;

            case 16:
                payloadbuilder.setEvent((EventContent) value);
                break;

            case 18:
                payloadbuilder.setSchedule((ScheduleContent) value);
                break;

            case 19:
                payloadbuilder.setImage((ImageContent) value);
                break;

            case 23:
                payloadbuilder.setTag((TagContent) value);
                break;

            case 31:
                payloadbuilder.setList((ListContent) value);
                break;

            case 32:
                payloadbuilder.setReport((ReportContent) value);
                break;

            case 33:
                payloadbuilder.setMap((MapContent) value);
                break;

            case 34:
                payloadbuilder.setLocation((LocationContent) value);
                break;

            case 35:
                payloadbuilder.setMode((ModeContent) value);
                break;

            case 36:
                payloadbuilder.setRange((RangeContent) value);
                break;

            // A non-null value with an unrecognised type is logged through NetLog and left out of
            // the envelope.
            default:
                NetLog.warn((new StringBuilder(STRINGS[0])).append(type).toString());
                break;
            }
        }
        // The payload is attached only after both builders are complete; the returned envelope is
        // an immutable protobuf message.
        return envelopebuilder.setPayload(payloadbuilder.build()).build();
    }

    public final int getType() {
        return type;
    }

    @Override
    public final String toString() {
        // Optional parts are appended conditionally: errorCode only when it is >= 0, detail only
        // when errorCode is >= 0 and detail is non-null, and value only when it is non-null; each
        // absent part contributes an empty string.
        return (new StringBuilder(STRINGS[5])).append(type).append(STRINGS[6]).append(version).append(STRINGS[7]).append(timestamp).append(STRINGS[2])
                .append(text).append(errorCode >= 0 ? (new StringBuilder(STRINGS[3])).append(errorCode).toString() : "")
                .append(errorCode >= 0 && detail != null ? (new StringBuilder(STRINGS[4])).append(detail).toString() : "")
                .append(value == null ? "" : (new StringBuilder(STRINGS[1])).append(value.toString()).toString()).toString();
    }

    static  {
        // Decodes the XOR-obfuscated string table.
        String strings[] = {"", "", "", "", "", "", "", "", "", ""};
        for(int n = 0; n < strings.length; n++) {
            char chars[] = strings[n].toCharArray();
            int index = 0;
            while(index < chars.length) {
                int key;
                // The key follows a five-step cycle where position 3 and the default case both use
                // 55, so for example index 3 and index 4 are XORed with the same value.
                switch(index % 5) {
                case 0:
                    key = 46;
                    break;

                case 1:
                    key = 96;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 55;
                    break;

                default:
                    key = 55;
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
