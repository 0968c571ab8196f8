/*
 * Represents a receive timeout with one shared instance that reports command 0, receive time 0 and
 * an empty packet.
 */
package jcrj.current.ews.utils.serial.command.recv;

import jcrj.current.ews.utils.serial.command.RecvCommand;

/**
 * 指令包接收超时
 */
public class RecvTimeout implements RecvCommand {

    public static final RecvTimeout INST = new RecvTimeout();

    @Override
    public int getCmd() {
        return 0;
    }

    @Override
    public long getRecvTime() {
        return 0;
    }

    @Override
    public byte[] getAllPack() {
        // Returns a new empty array on each call.
        return new byte[0];
    }

    @Override
    public String toString() {
        return "RECV_TIMEOUT";
    }
}
