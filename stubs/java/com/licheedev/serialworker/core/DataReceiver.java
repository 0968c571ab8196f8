// Stand-in for the serial-port library's frame receiver: gathers bytes into frames.
package com.licheedev.serialworker.core;

public interface DataReceiver {
    /**
     * The frame completed by these bytes, or null while it is incomplete.
     */
    ValidData receive(byte[] buffer, int offset, int length);
}
