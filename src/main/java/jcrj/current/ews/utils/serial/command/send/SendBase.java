/*
 * Subclasses supply only the data through getDataN. toBytes puts the command byte in front, and
 * toString shows that packet in hex.
 */
package jcrj.current.ews.utils.serial.command.send;

import jcrj.current.ews.utils.serial.ByteUtil;
import jcrj.current.ews.utils.serial.command.SendCommand;

/**
 * A command packet: the command byte, then the data of the command.
 */
public abstract class SendBase implements SendCommand {

    private final int mCmd;

    protected SendBase(int cmd) {
        mCmd = cmd;
    }

    @Override
    public int getCmd() {
        return mCmd;
    }

    protected abstract byte[] getDataN();

    @Override
    public byte[] toBytes() {
        byte[] data = getDataN();
        byte[] pack = new byte[data.length + 1];
        // The cast keeps the low 8 bits of the command. For example, command 0x5D with data {0x01}
        // gives the packet 5D 01, shown as "5D01".
        pack[0] = (byte) mCmd;
        System.arraycopy(data, 0, pack, 1, data.length);
        return pack;
    }

    @Override
    public String toString() {
        // The packet is built anew for each call.
        byte[] pack = toBytes();
        return ByteUtil.bytes2HexStr(pack, 0, pack.length);
    }
}
