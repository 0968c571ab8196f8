/*
 * Exercises the serial workers and the command packets. The card worker turns a received frame
 * into a card number, and the lock worker passes on a received slice as hex. Command objects build
 * their byte packets. When a worker is given a main-looper Handler, results reach its callback
 * only through that Handler, so those tests idle the looper before asserting.
 */
package jcrj.current.ews.utils.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jcrj.current.ews.utils.serial.command.recv.RecvTimeout;
import jcrj.current.ews.utils.serial.command.send.Send28ReadTemp;
import jcrj.current.ews.utils.serial.command.send.Send5DPrice;

@RunWith(RobolectricTestRunner.class)
public class SerialTest {
    // 3 head bytes, card 0x00BC614E = 12345678, 2 tail bytes
    private static final byte[] FRAME = ByteUtil.hexStr2bytes("AA0108" + "00BC614E" + "CC0D");

    @Test
    public void cardFrameGivesPaddedDecimalNumberAtMostOnceIn2Seconds() throws Exception {
        List<String> cards = new ArrayList<>();
        CardSerialWorker worker = new CardSerialWorker(new Handler(Looper.getMainLooper()));
        worker.setCardCallback(cards::add);

        // The same frame twice in a row yields one card, written as ten decimal digits with
        // leading zeros, and it arrives only after the looper idles.
        worker.onReceiveData(FRAME, 0, FRAME.length);
        worker.onReceiveData(FRAME, 0, FRAME.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0012345678"), cards);

        // Waiting past the two-second window lets the same card through again.
        Thread.sleep(2100);
        worker.onReceiveData(FRAME, 0, FRAME.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0012345678", "0012345678"), cards);
    }

    @Test
    public void cardFrameWithoutHandlerGivesRawHexAndShortFramesNothing() {
        List<String> cards = new ArrayList<>();
        // Without a Handler the callback runs at once and receives the whole frame as uppercase
        // hex rather than the decimal number, while the 5-byte prefix sent first produces nothing.
        CardSerialWorker worker = new CardSerialWorker(null);
        worker.setCardCallback(cards::add);
        worker.onReceiveData(FRAME, 0, 5);
        worker.onReceiveData(FRAME, 0, FRAME.length);
        assertEquals(Arrays.asList("AA010800BC614ECC0D"), cards);
    }

    @Test
    public void lockReplyGivesHexOfReceivedBytesOnHandler() {
        List<String> replies = new ArrayList<>();
        byte[] buffer = {0x00, 0x11, 0x22, 0x33};
        LockSerialWorker worker = new LockSerialWorker(new Handler(Looper.getMainLooper()));
        worker.setReceiveCallback((hex, bytes) -> replies.add(hex + " " + (bytes == buffer)));
        // Only the two bytes from offset 1 become hex, yet the callback receives the same buffer
        // object it was given, and nothing arrives until the looper runs the posted message.
        worker.onReceiveData(buffer, 1, 2);
        assertEquals(0, replies.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1122 true"), replies);
    }

    @Test
    public void commandPackets() {
        // The expected packet is the command byte 0x5D, then 02 to match the two prices, then each
        // price as two big-endian bytes: 100 is 0x0064 and 500 is 0x01F4.
        assertArrayEquals(ByteUtil.hexStr2bytes("5D02006401F4"), new Send5DPrice(Arrays.asList(100, 500)).toBytes());
        assertEquals(0x5D, new Send5DPrice(Arrays.asList(1)).getCmd());
        assertArrayEquals(new byte[]{0x28}, new Send28ReadTemp().toBytes());
        // The timeout reply singleton carries command 0 and no packet bytes.
        assertEquals(0, RecvTimeout.INST.getCmd());
        assertEquals(0, RecvTimeout.INST.getAllPack().length);
    }
}
