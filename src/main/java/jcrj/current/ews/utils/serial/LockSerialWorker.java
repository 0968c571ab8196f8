/*
 * Forwards each chunk from the lock serial port to a listener, after the base class has handled it
 * and the chunk's hex has been logged. Delivery runs on the given Handler's thread when there is
 * one, or else directly on the calling thread.
 */
package jcrj.current.ews.utils.serial;

import android.os.Handler;

import com.licheedev.serialworker.worker.BaseSerialWorker;

import jcrj.current.ews.utils.LogCat;

public class LockSerialWorker extends BaseSerialWorker {

    private ReceiveCallback mReceiveCallback;
    private final Handler mRecvHandler;

    public LockSerialWorker(Handler recvHandler) {
        mRecvHandler = recvHandler;
    }

    @Override
    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {

        super.onReceiveData(receiveBuffer, offset, length);
        String result = ByteUtil.bytes2HexStr(receiveBuffer, offset, length);
        LogCat.e("串口回调result="+result);
        if (mReceiveCallback != null) {
            if (mRecvHandler != null) {
                mRecvHandler.post(() -> mReceiveCallback.onReceive(result, receiveBuffer));
            } else {
                mReceiveCallback.onReceive(result, receiveBuffer);
            }
        }
    }



    public void setReceiveCallback(ReceiveCallback receiveCallback) {
        mReceiveCallback = receiveCallback;
    }


    public interface ReceiveCallback {

        /**
         * Receives the hex form of the chunk together with the buffer it was read from.
         */
        void onReceive(String hex, byte[] bytes);
    }
}
