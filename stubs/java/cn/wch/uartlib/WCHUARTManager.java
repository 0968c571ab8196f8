// Stand-in for the WCH USB-serial driver of the andon light (a device): it finds the attached
// WCH devices through UsbManager, tells their chip from the product id, and logs the bytes that a
// real driver would write to the serial port.
package cn.wch.uartlib;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.wch.uartlib.callback.IUsbStateChange;
import cn.wch.uartlib.chipImpl.type.ChipType2;

/**
 * Opening only records the device name in a set and makes no USB connection; setSerialParameter
 * and writeData check that set and then only log, and writeData always reports all length bytes as
 * written. A detach event or disconnect removes the name, and later calls for that device then
 * throw. init must run before any other call, because every UsbManager lookup and receiver
 * registration goes through the stored Application. This stub never calls usbDevicePermission.
 */
public class WCHUARTManager {
    public static final String TAG = "WCHUARTManager";
    public static final int WCH_VENDOR_ID = 0x1A86;

    private static final WCHUARTManager INSTANCE = new WCHUARTManager();

    private Application application;
    private final Set<String> opened = new HashSet<>();
    private BroadcastReceiver receiver;

    public static WCHUARTManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        opened.clear();
        receiver = null;
    }

    private UsbManager usbManager() {
        return (UsbManager) application.getSystemService(Context.USB_SERVICE);
    }

    /**
     * The attached USB devices of the WCH vendor.
     */
    public List<UsbDevice> enumDevice() throws Exception {
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : usbManager().getDeviceList().values()) {
            if (device.getVendorId() == WCH_VENDOR_ID) {
                devices.add(device);
            }
        }
        return devices;
    }

    public boolean openDevice(UsbDevice device) throws Exception {
        if (!usbManager().hasPermission(device)) {
            throw new Exception("no permission for " + device.getDeviceName());
        }
        opened.add(device.getDeviceName());
        return true;
    }

    public ChipType2 getChipType(UsbDevice device) throws Exception {
        switch (device.getProductId()) {
            case 0x7523:
            case 0x5523:
                return ChipType2.CHIP_CH341;
            case 0x55D2:
                return ChipType2.CHIP_CH342F;
            case 0x55D3:
                return ChipType2.CHIP_CH343GP;
            case 0x55D4:
                return ChipType2.CHIP_CH9102F;
            case 0x55D5:
                return ChipType2.CHIP_CH344Q;
            case 0x55D8:
                return ChipType2.CHIP_CH9101U;
            default:
                return ChipType2.CHIP_UNKNOWN;
        }
    }

    public boolean setSerialParameter(UsbDevice device, int serialNumber, int baud, int dataBit, int stopBit,
                                      int parity, boolean flow) throws Exception {
        checkOpened(device);
        Log.i(TAG, "setSerialParameter " + device.getDeviceName() + " #" + serialNumber + " " + baud + " "
                + dataBit + "/" + stopBit + "/" + parity + " flow=" + flow);
        return true;
    }

    public int writeData(UsbDevice device, int serialNumber, byte[] data, int length, int timeout) throws Exception {
        checkOpened(device);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(String.format("%02X", data[i]));
        }
        Log.i(TAG, "writeData " + device.getDeviceName() + " #" + serialNumber + " " + hex);
        return length;
    }

    public void disconnect(UsbDevice device) {
        opened.remove(device.getDeviceName());
        Log.i(TAG, "disconnect " + device.getDeviceName());
    }

    private void checkOpened(UsbDevice device) throws Exception {
        if (device == null || !opened.contains(device.getDeviceName())) {
            throw new Exception("device not opened");
        }
    }

    /**
     * Tells the listener of WCH devices attached or detached from now on; null stops telling.
     */
    public void setUsbStateListener(IUsbStateChange listener) {
        if (receiver != null) {
            application.unregisterReceiver(receiver);
            receiver = null;
        }
        if (listener == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null || device.getVendorId() != WCH_VENDOR_ID) {
                    return;
                }
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    listener.usbDeviceAttach(device);
                } else {
                    opened.remove(device.getDeviceName());
                    listener.usbDeviceDetach(device);
                }
            }
        };
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        application.registerReceiver(receiver, filter);
    }
}
