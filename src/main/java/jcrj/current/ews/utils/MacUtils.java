/*
 * Reads this device's MAC addresses, returning "" where none can be found.
 */
package jcrj.current.ews.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

public class MacUtils {

    /**
     * The MAC address of the wired interface eth0, or "" without one.
     */
    public static String getETH0MacAddress() {
        try {
            // getByName gives null when no interface has that name.
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            byte[] mac = eth0 == null ? null : eth0.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // The separator goes before each byte except the first. For example, bytes 0x0A
                // and 0x1B give "0A:1B".
                builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getWifiNetworkMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This returns "" without a WiFi service or connection info; otherwise the address is
        // passed on as the platform reports it.
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
