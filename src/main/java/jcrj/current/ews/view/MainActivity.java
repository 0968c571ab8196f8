/*
 * Kiosk main screen: it authenticates the terminal by its LAN and Wi-Fi MAC addresses, syncs the
 * system clock to the server, then loads the web page and opens a WCH USB serial device that the
 * page writes hex data to through a JavaScript bridge. Calls are chained through presenter
 * callbacks: storage permission, then LoginTerminal, then EWSRefresh, then init(). A main-looper
 * handler re-runs the update check every ten minutes. When an update applies, the APK is
 * downloaded behind a progress popup and installed silently.
 */
package jcrj.current.ews.view;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.wch.uartlib.WCHUARTManager;
import cn.wch.uartlib.callback.IUsbStateChange;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ys.rkapi.MyManager;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jcrj.current.ews.BaseActivity;
import jcrj.current.ews.R;
import jcrj.current.ews.databinding.ActivityMainBinding;
import jcrj.current.ews.entity.BaseEntity;
import jcrj.current.ews.entity.EWSRefresh.EWSRefreshResponse;
import jcrj.current.ews.entity.LoginTerminal.LoginTerminalRequest;
import jcrj.current.ews.entity.UpdateEntity;
import jcrj.current.ews.mvp.presenter.MainPresenter;
import jcrj.current.ews.mvp.view.MainView;
import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.utils.DiskUtils;
import jcrj.current.ews.utils.LogCat;
import jcrj.current.ews.utils.MacUtils;
import jcrj.current.ews.utils.serial.ByteUtil;
import jcrj.current.ews.view.JSInterface.JSCallback;
import jcrj.current.ews.view.JSInterface.JSMain;

public class MainActivity extends BaseActivity<MainPresenter, ActivityMainBinding> implements MainView, View.OnClickListener, View.OnLongClickListener, Utils.Consumer<String>, JSCallback {

    /**
     * Tag and update-check message constants; UpdateMill is 60*10*1000 = 600000 ms, i.e. ten
     * minutes between update checks.
     */
    private final String FLOAT_TAG = "floatActivity";
    private MainHandler mainHandler;
    private final int UpdateWhat = 111;
    private final int UpdateMill = 60*10 * 1000;
    /**
     * Progress popup for an APK download; it is non-null only while a download is in progress, and
     * every path that dismisses it also sets it to null.
     */
    private LoadingPopupView updatePop;


    @Override
    protected void initViewAndData() {
        // Sets the vendor device manager's navigation and status bar state; PasswordActivity's
        // "show nav" button flips both hide flags.
        MyManager myManager = MyManager.getInstance(this);
        myManager.hideNavBar(true);
        myManager.hideStatusBar(false);
        myManager.setSlideShowNotificationBar(true);
        myManager.setSlideShowNavBar(true);

        // The password view's background is made fully transparent, so it acts as an invisible tap
        // target.
        binding.tvToPassword.getBackground().setAlpha(0);
        binding.tvToPassword.setOnClickListener(this);
        binding.tvToPassword.setOnLongClickListener(this);
        // Start-up depends on storage permission: if it is granted, the terminal logs in with both
        // MAC addresses; if it is denied, the app exits, so nothing else runs.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LoginTerminalRequest request = new LoginTerminalRequest();
                        request.setMac_lan(MacUtils.getETH0MacAddress());
                        request.setMac_wifi(MacUtils.getWifiNetworkMac(MainActivity.this));
                        mvpPresenter.LoginTerminal(request);

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        AppUtils.exitApp();
                    }
                }).request();


    }

    /**
     * Runs after each successful server time sync: it starts the update check, loads the page and
     * attaches the USB listener. The handler is created once and reused, so it exists before
     * CheckUpdateFinishCallback tries to reschedule.
     */
    private void init() {

        if (mainHandler == null) {
            mainHandler = new MainHandler(Looper.getMainLooper());
        }

        //获取最新版本
        mvpPresenter.CheckUpdate();
        //加载网页
        Constant.webParams.setNetworkType(NetworkUtils.getNetworkType());
        // The page URL is WebHost + "home?" plus the encoded web params, which include the network
        // type set on the line above.
        String url = Constant.WebHost + "home?" + Constant.getWebParams(Constant.webParams);
        LogCat.e("网页打开地址->"+url);
        binding.wvBrowser.clearCache(true);
        binding.wvBrowser.loadUrl(url);

        // The bridge is exposed to page scripts as "JSInterface"; JSMain forwards calls back to
        // this activity through accept(methodName, arg).
        binding.wvBrowser.addJavascriptInterface(JSMain.getInstance(this), "JSInterface");

        WCHUARTManager.getInstance().setUsbStateListener(new IUsbStateChange() {
            @Override
            public void usbDeviceDetach(UsbDevice usbDevice) {
                LogCat.e("usbDeviceDetach");
            }

            @Override
            public void usbDeviceAttach(UsbDevice usbDevice) {
                // A newly attached device replaces the current one only if its chip type is
                // supported; bindUsbDevice then reconfigures whichever device is current.
                if (checkDevice(usbDevice) != null) device = usbDevice;
                try {
                    bindUsbDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void usbDevicePermission(UsbDevice usbDevice, boolean b) {
                LogCat.e("usbDevicePermission->" + b);
            }
        });
        initUsbDevice();

    }

    /***
     * 初始化usb
     */

    UsbDevice device;
    /**
     * device is the single serial device that writes go to; deviceList keeps the last enumeration.
     */
    List<UsbDevice> deviceList = new ArrayList<>();

    /**
     * Picks the first enumerated device whose chip passes checkDevice and then configures it. If
     * no device passes, the field stays null and bindUsbDevice shows the "no device" toast.
     */
    void initUsbDevice() {
        try {
            deviceList = WCHUARTManager.getInstance().enumDevice();
            if (deviceList.size() > 0) {
                for (UsbDevice device : deviceList) {
                    try {
                        // The loop variable shadows the field, so the result is stored explicitly
                        // through this.device.
                        this.device = checkDevice(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (this.device != null) break;
                }
                bindUsbDevice();
            } else {
                ToastUtils.showLong("暂未接入安灯设备");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures serial port 0 of the selected device at 9600 baud with fixed line settings and
     * flow control off.
     */
    void bindUsbDevice() throws Exception {
        if (device == null) {
            ToastUtils.showLong("暂未接入安灯设备");
            return;
        }
        WCHUARTManager.getInstance().setSerialParameter(device, 0, 9600, 8, 1, 0, false);


    }


    /**
     * Strips the fractional seconds (everything from the first '.') and replaces 'T' with a space.
     * It parses the wall-clock time as GMT+8 and reformats it in the device's default zone as
     * MMddHHmmyyyy.ss for the shell `date` command.
     */
    public void setSystemTimeFromISO8601(String timestamp) {
        try {
            // 解析ISO 8601格式的时间戳
            String datePart = timestamp.split("\\.")[0].replace("T", " ");
            // 创建SimpleDateFormat实例用于转换，确保设定时区为GMT+8
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));  // 设置时区为北京时间

            // 解析时间并转换为合适的显示格式
            Date date = sdf.parse(datePart);

            // This formatter has no zone set, so it uses the device default zone; the parsed
            // instant is rendered as local time.
            String command = "date " + new SimpleDateFormat("MMddHHmmyyyy.ss").format(date);

            // 执行设置时间的命令
            Process process = Runtime.getRuntime().exec("su");
            // The date command and "exit" are written to the root shell's stdin. waitFor blocks
            // until the shell exits, so the toast reports the time after the change.
            OutputStream os = process.getOutputStream();
            os.write((command + "\n").getBytes());
            os.write("exit\n".getBytes());
            os.flush();
            os.close();
            process.waitFor();
            ToastUtils.showLong("Synchronized server time：" + TimeUtils.getNowString() + "\n Click confirm to close");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong("Synchronization of server time failed：" + e.getMessage());
        }
    }

    /**
     * Opens the device, then returns it only if its chip is in the supported list, leaving it
     * open. An unsupported device is disconnected and yields null; any exception also yields null.
     */
    public UsbDevice checkDevice(UsbDevice usbDevice) {

        try {
            WCHUARTManager.getInstance().openDevice(usbDevice);
            switch (WCHUARTManager.getInstance().getChipType(usbDevice)) {
                case CHIP_CH341:
                case CHIP_CH342F:
                case CHIP_CH342K:
                case CHIP_CH343J:
                case CHIP_CH343K:
                case CHIP_CH344L:
                case CHIP_CH344Q:
                case CHIP_CH347T:
                case CHIP_CH9143:
                case CHIP_CH342GJ:
                case CHIP_CH343GP:
                case CHIP_CH9101H:
                case CHIP_CH9101N:
                case CHIP_CH9101U:
                case CHIP_CH9102F:
                case CHIP_CH9102X:
                case CHIP_CH9103M:
                case CHIP_CH9104L:
                case CHIP_CH9101RY:
                case CHIP_CH9101UH:
                case CHIP_CH343G_AUTOBAUD:
                    return usbDevice;
            }
            WCHUARTManager.getInstance().disconnect(usbDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tap counter for the hidden password entry; the fifth tap opens PasswordActivity and resets
     * the counter to zero.
     */
    int count = 0;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_to_password) {
            count += 1;
            ToastUtils.showShort(count + "");
            if (count == 5) {
                startActivity(new Intent(this, PasswordActivity.class));
                count = 0;
            }

        }
    }

    /**
     * A long press opens the password screen at once and resets the counter. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.tv_to_password) {
            startActivity(new Intent(this, PasswordActivity.class));
            count = 0;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back moves the task behind others instead of finishing, so the activity and its serial
        // state stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Removing pending messages stops the ten-minute update loop; the USB listener is
            // cleared so it no longer calls into this activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        WCHUARTManager.getInstance().setUsbStateListener(null);
    }


    @Override
    public void LoginTerminalCallback(BaseEntity<Object> data) {
        // Successful login is the precondition for fetching server time; the time refresh then
        // triggers init().
        mvpPresenter.EWSRefresh();

    }

    @Override
    public void LoginTerminalFail(String Msg) {
        // In XPopup's confirm dialog, "retry" is the confirm action and re-sends the login with
        // fresh MACs. "setting" is the cancel action and opens SettingActivity. The dialog stays
        // open until a choice is made.
        new XPopup.Builder(MainActivity.this)
                .asConfirm("Device authentication failed", Msg, "setting", "retry", () -> {

                    LoginTerminalRequest request = new LoginTerminalRequest();
                    request.setMac_lan(MacUtils.getETH0MacAddress());
                    request.setMac_wifi(MacUtils.getWifiNetworkMac(MainActivity.this));
                    mvpPresenter.LoginTerminal(request);
                }, () -> {
                    startActivity(new Intent(this, SettingActivity.class));
                }, false)
                .show();
    }

    @Override
    public void LoginTerminalFinishCallback() {

    }

    @Override
    public void EWSRefreshCallback(BaseEntity<EWSRefreshResponse> data) {
        // The clock is set before init() so that the page load and update check run with
        // server-aligned time.
        setSystemTimeFromISO8601(data.getResult().getCurrentTime());
        init();
    }

    @Override
    public void EWSRefreshFail(String Msg) {
        new XPopup.Builder(MainActivity.this)
                .asConfirm("Synchronization of server time failed", Msg, "setting", "retry", () -> {

                    mvpPresenter.EWSRefresh();
                }, () -> {
                    startActivity(new Intent(this, SettingActivity.class));
                }, false)
                .show();
    }

    @Override
    public void EWSRefreshFinishCallback() {
        // DiskUtils is initialised with this context immediately before checkAndRemove(20, null)
        // is called.
        DiskUtils.init(this);
        DiskUtils.checkAndRemove(20, null);
    }

    @Override
    public void CheckUpdateCallback(BaseEntity<UpdateEntity> data) {
        LogCat.e(data);

        if (data.getResult() != null) {
            UpdateEntity updateEntity = data.getResult();
            // The update proceeds only when the server reports a newer version and asks for the
            // dialog. The OSS file name is preferred over the plain file name, and the file is
            // saved as Current_EWS_<version>.apk.
            if (!updateEntity.getIsLastVersion() && updateEntity.getIsIsShowUpdateDioLog()) {
                updatePop = new XPopup.Builder(MainActivity.this)
                        .dismissOnTouchOutside(false)//不允许点击外侧区域关闭
                        .asLoading()
                        .setTitle("");
                updatePop.show();
                if (ObjectUtils.isNotEmpty(updateEntity.getFileNameOSS())) {
                    mvpPresenter.DownloadApk(updateEntity.getFileNameOSS(), "Current_EWS_" + updateEntity.getVersion() + ".apk");
                } else if (ObjectUtils.isNotEmpty(updateEntity.getFileName())) {
                    mvpPresenter.DownloadApk(updateEntity.getFileName(), "Current_EWS_" + updateEntity.getVersion() + ".apk");
                } else {
                    updatePop.dismiss();
                    updatePop = null;
                    ToastUtils.showShort("下载地址为空");
                }

            }
        }
    }

    @Override
    public void CheckUpdateFinishCallback() {
        // Re-arms the periodic check: removing any pending message first keeps only one scheduled
        // check at a time.
        if (mainHandler != null) {
            mainHandler.removeMessages(UpdateWhat);
            mainHandler.sendEmptyMessageDelayed(UpdateWhat, UpdateMill);
        }

    }

    @Override
    public void DownloadProgress(int Progress) {
        // Progress is applied on the UI thread after 30 ms, and the null check skips updates that
        // arrive after the popup has been dismissed.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (updatePop != null) {
                updatePop.setTitle("Downloading " + Progress + "%");
            }
        }, 30);

    }

    @Override
    public void DownloadProgressFail(String Msg) {
        // "retry" closes the progress popup and restarts from CheckUpdate, so the version is
        // re-checked before downloading again; "cancel" only closes the popup.
        new XPopup.Builder(MainActivity.this).asConfirm(Msg, "Download failed, do you want to retry", "cancel", "retry", () -> {
            updatePop.dismiss();
            updatePop = null;
            mvpPresenter.CheckUpdate();
        }, () -> {
            if (updatePop != null) {
                updatePop.dismiss();
                updatePop = null;
            }
        }, false).show();
    }

    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each UpdateWhat message triggers CheckUpdate, whose finish callback schedules the
            // next message; this forms the repeating ten-minute loop.
            if (msg.what == UpdateWhat)
                //获取最新版本
                mvpPresenter.CheckUpdate();
        }
    }


    @Override
    public void InstallApk(File file) {
        if (updatePop != null) {
            updatePop.dismiss();
            updatePop = null;
        }
        MyManager myManager = MyManager.getInstance(this);
        myManager.silentInstallApk(file.getAbsolutePath(), true);

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected ActivityMainBinding getContentViewLayoutID() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    //JS交互


    @Override
    public void accept(String methodName, String arg) {
        // Arguments arrive comma-separated; writeData uses only the first item, a hex string
        // converted to bytes.
        String[] item = arg.split(",");
        switch (methodName) {
            case "writeData":
                boolean written = false;
                try {
                    byte[] writeBuffer =  ByteUtil.hexStr2bytes(item[0]);
                    // Writes to serial port 0 of the selected device with a 1000 ms timeout.
                    WCHUARTManager.getInstance().writeData(device, 0, writeBuffer, writeBuffer.length, 1000);
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The outcome, success or fail, is always reported to the page through the
                    // onCallAndroid callback. The call is posted to the UI thread because
                    // WebView.loadUrl must run there.
                    String state = written ? "success" : "fail";
                    runOnUiThread(() -> {
                        binding.wvBrowser.loadUrl(StringUtils.getString(R.string.string_wv_call, JSCallback.onCallAndroid, state));
                    });
                }

                break;
            case "toPassword":
                try {
                    startActivity(new Intent(this, PasswordActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(() -> {
                        // The page is notified through onToPassword even when starting the
                        // activity throws.
                        binding.wvBrowser.loadUrl(StringUtils.getString(R.string.string_wv_call, JSCallback.onToPassword, null));
                    });

                }
                break;

        }
    }

    @Override
    public void accept(String url) {

    }
}
