package cn.jpush.net.packet;

/** The header of a packet of the push protocol: its version, command and id. */
public final class PacketHeader {

    final int version;
    final int command;
    final long id;

    public PacketHeader(int version, int command, long id) {
        this.version = version;
        this.command = command;
        this.id = id;
    }
}
