package jcrj.current.ews.utils.serial;

public class ByteUtil {

    /**
     * Upper-case hex of length bytes from offset.
     */
    public static String bytes2HexStr(byte[] src, int offset, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            builder.append(String.format("%02X", src[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Bytes of a hex string; an odd length is read with a leading 0.
     */
    public static byte[] hexStr2bytes(String hex) {
        String str = hex.trim();
        if (str.length() % 2 != 0) {
            str = "0" + str;
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The decimal digits of value, padded with leading zeros to length.
     */
    public static String fitDecimalStr(int value, int length) {
        return String.format("%0" + length + "d", value);
    }

    /**
     * Writes the low length bytes of value into dest from offset, high byte first.
     */
    public static void long2bytes(long value, byte[] dest, int offset, int length) {
        for (int i = 0; i < length; i++) {
            dest[offset + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }
}
