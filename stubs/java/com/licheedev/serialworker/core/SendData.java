// Stand-in for the serial-port library's data to send.
package com.licheedev.serialworker.core;

public interface SendData {
    byte[] toBytes();
}
