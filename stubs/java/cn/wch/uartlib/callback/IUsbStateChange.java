// Stand-in for the WCH USB-serial driver's USB state callback.
package cn.wch.uartlib.callback;

import android.hardware.usb.UsbDevice;

public interface IUsbStateChange {
    void usbDeviceDetach(UsbDevice usbDevice);

    void usbDeviceAttach(UsbDevice usbDevice);

    void usbDevicePermission(UsbDevice usbDevice, boolean granted);
}
