/*
 * Passes command code 0x28 to SendBase and returns the same empty data array on every getDataN
 * call.
 */
package jcrj.current.ews.utils.serial.command.send;

/**
 * 读取温度的指令包，无数据
 */
public class Send28ReadTemp extends SendBase {

    private final byte[] mData;

    public Send28ReadTemp() {
        super(0x28);
        mData = new byte[0];
    }

    @Override
    protected byte[] getDataN() {
        return mData;
    }
}
