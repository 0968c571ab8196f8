/*
 * Turns raw card-reader serial data into a card-number callback, dropping repeat reads that arrive
 * within 2 seconds of the last delivered one. onReceiveData hex-encodes each chunk and ignores
 * chunks of 5 bytes or fewer, since a hex string longer than 10 characters needs at least 6 bytes.
 * With a Handler, it strips the framing, converts the rest to a decimal card id and posts it to
 * that handler. Without one, it hands the raw hex string to the callback on the calling thread.
 * Both branches share receiveTime for the 2-second window.
 */
package jcrj.current.ews.utils.serial;

import android.os.Handler;

import com.licheedev.serialworker.core.DataReceiver;
import com.licheedev.serialworker.core.ValidData;
import com.licheedev.serialworker.worker.BaseSerialWorker;

import java.math.BigInteger;

public class CardSerialWorker extends BaseSerialWorker {

    /**
     * Time in milliseconds of the last delivered read; 0 means nothing has been delivered yet, so
     * the first read always passes.
     */
    private long receiveTime = 0l;
    private ReceiveCallback mReceiveCallback;
    private final Handler mRecvHandler;

    public CardSerialWorker(Handler recvHandler) {
        mRecvHandler = recvHandler;
    }

    @Override
    public void handleValidData(ValidData validData, DataReceiver receiver) {
    }

    @Override
    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {
        String result = ByteUtil.bytes2HexStr(receiveBuffer, offset, length);
        if (result.length() > 10 && mReceiveCallback != null) {

            if (mRecvHandler != null) {

                // 去掉前3字节和后2字节，剩余部分按十六进制转为十进制卡号
                String substringCard = result.substring(6, result.length() - 4);
                // The kept middle is read as one base-16 number, so a middle of "00012C" becomes
                // "300".
                String cardId = new BigInteger(substringCard, 16).toString(10);
                if (cardId.length() < 10) {
                    // Only ids under 10 digits reach here, so parseInt cannot overflow;
                    // fitDecimalStr brings the id to a width of 10.
                    cardId = ByteUtil.fitDecimalStr(Integer.parseInt(cardId), 10);
                }

                // 2秒内重复读卡不回调
                if (receiveTime == 0l) {
                    receiveTime = System.currentTimeMillis();
                    // A fresh local copy is needed because the lambda can only capture an
                    // effectively final variable.
                    String finalID = cardId;
                    mRecvHandler.post(() -> mReceiveCallback.onReadCard(finalID));
                } else {
                    // Dropped reads do not refresh receiveTime, so the window runs from the last
                    // delivered read, not the last read seen.
                    if (System.currentTimeMillis() > receiveTime + 2000l) {
                        receiveTime = System.currentTimeMillis();
                        String finalID = cardId;
                        mRecvHandler.post(() -> mReceiveCallback.onReadCard(finalID));
                    }
                }
            } else {
                if (receiveTime == 0l) {
                    receiveTime = System.currentTimeMillis();
                    mReceiveCallback.onReadCard(result);
                } else {
                    if (System.currentTimeMillis() > receiveTime + 2000l) {
                        receiveTime = System.currentTimeMillis();
                        mReceiveCallback.onReadCard(result);
                    }
                }
            }
        }
    }
    @Override
    protected DataReceiver newReceiver() {
        return null;
    }
    public void setCardCallback(ReceiveCallback receiveCallback) {
        mReceiveCallback = receiveCallback;
    }
    public interface ReceiveCallback {

        /**
         * With a Handler the argument is the decimal card id; without one it is the raw hex
         * string.
         */
        void onReadCard(String hexResult);
    }
}
