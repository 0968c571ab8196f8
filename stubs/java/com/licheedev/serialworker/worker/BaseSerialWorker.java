// Stand-in for the serial-port library's worker: the library calls onReceiveData with the bytes
// read from the port; a worker whose newReceiver gives a DataReceiver gets each complete frame in
// handleValidData.
package com.licheedev.serialworker.worker;

import com.licheedev.serialworker.core.DataReceiver;
import com.licheedev.serialworker.core.ValidData;

public abstract class BaseSerialWorker {
    private DataReceiver mReceiver;

    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {
        if (mReceiver == null) {
            mReceiver = newReceiver();
        }
        if (mReceiver != null) {
            ValidData validData = mReceiver.receive(receiveBuffer, offset, length);
            if (validData != null) {
                handleValidData(validData, mReceiver);
            }
        }
    }

    protected DataReceiver newReceiver() {
        return null;
    }

    public void handleValidData(ValidData validData, DataReceiver receiver) {
    }
}
