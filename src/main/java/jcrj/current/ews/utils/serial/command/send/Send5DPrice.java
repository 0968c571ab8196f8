/*
 * Builds the data section of command 0x5D from a list of prices and hands the code 0x5D to
 * SendBase.
 */
package jcrj.current.ews.utils.serial.command.send;

import java.util.List;

import jcrj.current.ews.utils.serial.ByteUtil;

public class Send5DPrice extends SendBase {

    private final byte[] mData;

    public Send5DPrice(List<Integer> priceList) {
        super(0x5D);

        // The size is 2n+1: a count byte plus two bytes per price. The count is cast to byte, so a
        // list of 256 prices would store 0.
        mData = new byte[priceList.size() * 2 + 1];

        // 首字节为价格个数，之后每个价格占2字节
        mData[0] = (byte) priceList.size();

        for (int i = 0; i < priceList.size(); i++) {
            // Price i starts at offset 2i+1, so three prices fill a 7-byte array at offsets 1, 3
            // and 5.
            ByteUtil.long2bytes(priceList.get(i), mData, 2 * i + 1, 2);
        }
    }

    @Override
    protected byte[] getDataN() {
        return mData;
    }
}
