// Stand-in for the serial-port library's received data.
package com.licheedev.serialworker.core;

public interface RecvData {
    long getRecvTime();

    byte[] getAllPack();
}
