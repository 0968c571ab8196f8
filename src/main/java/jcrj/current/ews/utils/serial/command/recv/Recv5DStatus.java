/*
 * Holds one received 0x5D packet whole, with the time it arrived.
 */
package jcrj.current.ews.utils.serial.command.recv;

import jcrj.current.ews.utils.serial.command.RecvCommand;

/**
 * The state the device answers to the 0x5D command.
 */
public class Recv5DStatus implements RecvCommand {

    /**
     * The time is taken when the object is built, which is when the packet is wrapped.
     */
    private final long mRecvTime = System.currentTimeMillis();
    private final byte[] mAllPack;

    public Recv5DStatus(byte[] allPack) {
        // The array is kept as given and returned as is by getAllPack.
        mAllPack = allPack;
    }

    @Override
    public int getCmd() {
        return 0x5D;
    }

    @Override
    public long getRecvTime() {
        return mRecvTime;
    }

    @Override
    public byte[] getAllPack() {
        return mAllPack;
    }
}
