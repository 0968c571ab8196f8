// Stand-in for the serial-port library's complete frame.
package com.licheedev.serialworker.core;

public interface ValidData {
    byte[] getAllPack();
}
