/*
 * Settings screen: shows the API host, web host, tenant ID and WebView host, and saves the first
 * three to shared preferences and to the static Constant fields. It also changes system bar
 * behaviour, opens Wi-Fi settings, closes the app, writes hex bytes to a WCH USB serial device,
 * and downloads and installs a WebView APK. onClick picks the action by view id. A download starts
 * the shared loading popup and calls the presenter, which reports back through DownloadProgress,
 * DownloadProgressFail or InstallApk. Those three update or close the popup.
 */
package jcrj.current.ews.view;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.provider.Settings;
import android.view.View;

import cn.wch.uartlib.WCHUARTManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ShellUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ys.rkapi.MyManager;

import java.io.File;
import java.util.List;

import jcrj.current.ews.BaseActivity;
import jcrj.current.ews.R;
import jcrj.current.ews.databinding.ActivitySettingBinding;
import jcrj.current.ews.mvp.presenter.SettingPresenter;
import jcrj.current.ews.mvp.view.SettingView;
import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.utils.LogCat;
import jcrj.current.ews.utils.serial.ByteUtil;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity<SettingPresenter, ActivitySettingBinding> implements SettingView, View.OnClickListener {


    private boolean isShow = false;
    /**
     * Loading popup shared by the download callbacks. It is built in initView and set to null in
     * onDestroy, so the callbacks check for null before using it.
     */
    private LoadingPopupView updatePop;

    @Override
    protected void initViewAndData() {
        // The same listener handles every clickable view; onClick tells them apart by id.
        binding.tvBack.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        binding.tvToggleBar.setOnClickListener(this);
        binding.tvExitApp.setOnClickListener(this);
        binding.tvDownloadWebview.setOnClickListener(this);
        binding.tvNetworkSetting.setOnClickListener(this);
        binding.tvLed.setOnClickListener(this);
        initView();
    }


    private void initView() {
        binding.etApiHost.setText(Constant.ApiHost);
        binding.etWebHost.setText(Constant.WebHost);
        binding.etTenantId.setText(Constant.webParams.getTenantId());
        binding.etWebviewHost.setText(Constant.WebViewHost);
        // The second argument asks for root. The command's standard output is shown as the WebView
        // version text.
        ShellUtils.CommandResult result = ShellUtils.execCmd("pm dump com.android.webview|grep version", true);
        LogCat.e("result" + result);
        binding.tvWebviewVersion.setText(result.successMsg);

        // The user cannot close it by tapping outside. Its title stays empty until the first
        // progress callback sets it.
        updatePop = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asLoading()
                .setTitle("");
    }


    /**
     * Each value is trimmed, then written both to shared preferences and to Constant. The running
     * code sees the new values at once, and they are also kept on disk. The WebView host field is
     * not saved; it is only read when a download starts.
     */
    private void save() {
        String api = binding.etApiHost.getText().toString().trim();
        String web = binding.etWebHost.getText().toString().trim();
        String tenantId = binding.etTenantId.getText().toString().trim();
        SPStaticUtils.put("ApiHost", api);
        SPStaticUtils.put("WebHost", web);
        SPStaticUtils.put("TenantId", tenantId);

        Constant.ApiHost = api;
        Constant.WebHost = web;
        Constant.webParams.setTenantId(tenantId);
        ToastUtils.showLong("保存成功");
        finish();
    }


    @Override
    public void onClick(View v) {
        // These are separate if checks, not else-if, but each view id matches at most one branch.
        if (v.getId() == R.id.tv_back) {
            SettingActivity.this.finish();
        }
        if (v.getId() == R.id.tv_toggle_bar) {
            // Uses the device manager to set navigation bar and status bar visibility, and to
            // allow both bars to be shown by swiping.
            MyManager myManager = MyManager.getInstance(SettingActivity.this);
            myManager.hideNavBar(false);
            myManager.hideStatusBar(true);
            myManager.setSlideShowNotificationBar(true);
            myManager.setSlideShowNavBar(true);
        }
        if (v.getId() == R.id.tv_save) {
            save();
        }
        if (v.getId() == R.id.tv_network_setting) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }

        if (v.getId() == R.id.tv_exit_app) {
            new XPopup.Builder(SettingActivity.this).asConfirm("", "确定退出应用？",
                    () -> {
                        // Closes every activity in the app's stack after the user confirms.
                        ActivityUtils.finishAllActivities();
                    }).show();
        }
        if (v.getId() == R.id.tv_download_webview) {
            showDialog("download？", () -> {
                updatePop.show();
                String url = binding.etWebviewHost.getText().toString();
                // The file name is fixed. The result comes back through the SettingView callbacks
                // below.
                mvpPresenter.DownloadApk(url, "webview_107.apk");
            });
        }
        if (v.getId() == R.id.tv_led) {
            try {
                UsbDevice mDev = null;
                // Each device is opened and checked in turn, and the loop stops at the first one
                // checkDevice accepts.
                List<UsbDevice> deviceList = WCHUARTManager.getInstance().enumDevice();
                if (deviceList.size() > 0) {
                    for (UsbDevice device : deviceList) {
                        try {

                            mDev = checkDevice(device);
                            if (mDev != null) break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The toast appears only when no devices are listed at all. If devices exist
                    // but none is accepted, nothing is shown.
                    ToastUtils.showLong("暂未接入安灯设备");
                }

                if (mDev != null) {
                    // Port 0 is set to 9600 baud, 8 data bits and 1 stop bit before the write.
                    WCHUARTManager.getInstance().setSerialParameter(mDev, 0, 9600, 8, 1, 0, false);
                    // The LED field's text is turned into bytes by ByteUtil.hexStr2bytes, and the
                    // whole buffer is written to port 0.
                    byte[] buffer = ByteUtil.hexStr2bytes(binding.etLed.getText().toString());
                    WCHUARTManager.getInstance().writeData(mDev, 0, buffer, buffer.length, 1000);

                }

            } catch (Exception e) {
                // Any failure from listing, setup or writing is only printed to the log.
                e.printStackTrace();
            }
        }


    }

    /**
     * Opens the device and keeps it open only if its chip type is one of the listed WCH chips,
     * then returns the device. For any other chip it disconnects and returns null. If an exception
     * is thrown it also returns null.
     */
    public UsbDevice checkDevice(UsbDevice usbDevice) {
        try {
            WCHUARTManager.getInstance().openDevice(usbDevice);
            switch (WCHUARTManager.getInstance().getChipType(usbDevice)) {
                case CHIP_CH341:
                case CHIP_CH342F:
                case CHIP_CH342K:
                case CHIP_CH347T:
                case CHIP_CH344Q:
                case CHIP_CH9143:
                case CHIP_CH342GJ:
                case CHIP_CH343GP:
                case CHIP_CH343G_AUTOBAUD:
                case CHIP_CH343J:
                case CHIP_CH343K:
                case CHIP_CH9101N:
                case CHIP_CH9102X:
                case CHIP_CH9101H:
                case CHIP_CH9103M:
                case CHIP_CH9104L:
                case CHIP_CH9101RY:
                case CHIP_CH9101UH:
                case CHIP_CH9102F:
                case CHIP_CH9101U:
                case CHIP_CH344L:
                    break;
                default:
                    WCHUARTManager.getInstance().disconnect(usbDevice);
                    usbDevice = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return usbDevice;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void DownloadProgress(int progress) {
        // The update runs on the UI thread after a 30 ms delay. For example, progress 42 sets the
        // title to "正在下载42%". The null check skips the update if onDestroy has already cleared the
        // popup.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (updatePop != null) {
                updatePop.setTitle("正在下载" + progress + "%");
            }
        }, 30);

    }

    @Override
    public void DownloadProgressFail(String msg) {
        // Closes the popup, then offers a retry. Retry repeats the same download using the current
        // text of the WebView host field. Cancel does nothing.
        if (updatePop != null) {
            updatePop.smartDismiss();
        }
        new XPopup.Builder(this)
                .asConfirm(msg, "下载失败，是否重试", "取消",
                        "重试", () -> {
                    updatePop.show();
                    String url = binding.etWebviewHost.getText().toString();
                    mvpPresenter.DownloadApk(url, "webview_107.apk");
                }, () -> {
                }, false).show();
    }

    @Override
    public void InstallApk(File file) {
        if (updatePop != null) {
            updatePop.dismiss();
        }
        LogCat.e(file.getAbsolutePath());

        // Passes the downloaded file's absolute path to the system installer through AppUtils.
        AppUtils.installApp(file.getAbsolutePath());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes later progress callbacks skip the popup.
        if (updatePop != null) {
            updatePop.dismiss();
            updatePop = null;
        }
    }

    @Override
    protected SettingPresenter createPresenter() {
        // The presenter gets this activity as its SettingView, so it can report download progress,
        // failure and the finished file.
        return new SettingPresenter(this);
    }

    @Override
    protected ActivitySettingBinding getContentViewLayoutID() {
        // Returns the inflated view binding, not a layout id, despite the method name.
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }
}
