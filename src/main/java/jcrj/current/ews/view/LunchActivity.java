package jcrj.current.ews.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ShellUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.ys.rkapi.MyManager;

import jcrj.current.ews.R;
import jcrj.current.ews.databinding.ActivityLunchBinding;
import jcrj.current.ews.utils.Constant;

public class LunchActivity extends AppCompatActivity {


    ActivityLunchBinding binding;
    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLunchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvCopyright.setText(StringUtils.getString(R.string.string_copyright, TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy"), AppUtils.getAppVersionName()));
        loadingPopupView = new XPopup.Builder(this).asLoading();
        // Hosts are resolved before the network check, so they are set before either the main or
        // the settings screen starts.
        initSP();
        checkNetwork();
    }

    private void checkNetwork() {
        if (NetworkUtils.isConnected()) {
            init();
        } else {
            // XPopup's confirm dialog takes the cancel label before the confirm label, so "retry"
            // triggers the confirm listener and "setting" the cancel listener. The final false
            // keeps the cancel button visible.
            new XPopup.Builder(this).asConfirm("", "Network not connected", "setting", "retry", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Retrying reruns the whole check; if it still fails, a new dialog
                            // appears.
                            checkNetwork();
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            startActivity(new Intent(LunchActivity.this, SettingActivity.class));
                        }
                    }, false)
                    .show();
        }
    }


    private void init() {
        MyManager.getInstance(this).setNetworkAdb(true);

        // No WebView version info means the WebView package is missing, so go to settings
        ShellUtils.CommandResult result = ShellUtils.execCmd("pm dump com.android.webview|grep version", true);
        // The shell command has already finished by this point. The delay only holds the splash
        // for 1000 ms, and finish() keeps Back from returning here.
        new Handler().postDelayed(() -> {
            if (ObjectUtils.isEmpty(result.successMsg)) {
                startActivity(new Intent(LunchActivity.this, SettingActivity.class));
            } else {
                startActivity(new Intent(LunchActivity.this, MainActivity.class));
            }
            finish();
        }, 1000);
    }


    private void initSP() {
        String apiHost = SPStaticUtils.getString("ApiHost");
        String webHost = SPStaticUtils.getString("WebHost");
        String tenantId = SPStaticUtils.getString("TenantId");

        // A saved value wins over the default, and whitespace-only counts as unset. If the network
        // is neither Ethernet nor Wi-Fi, Constant keeps whatever it already held.
        if (StringUtils.isTrimEmpty(apiHost)) {
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                Constant.ApiHost = "http://app-server.example:8001/";
            }
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                Constant.ApiHost = "http://10.175.22.20:8001/";
            }
        } else {
            Constant.ApiHost = apiHost;
        }

        if (StringUtils.isTrimEmpty(webHost)) {
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                Constant.WebHost = "http://app-server.example:8002/";
            }
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                Constant.WebHost = "http://10.175.22.20:8088/";
            }
        } else {
            Constant.WebHost = webHost;
        }


        // WebViewHost is never read from preferences; it depends only on the current network type.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            Constant.WebViewHost = "http://app-server.example:9090/currentmes/webview.apk";
        }
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            Constant.WebViewHost = "http://10.175.22.21:9000/currentmes/webview.apk";
        }
        // A blank saved tenant id leaves webParams' existing tenant id unchanged.
        if (!StringUtils.isTrimEmpty(tenantId)) {
            Constant.webParams.setTenantId(tenantId);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the reference after dismissing makes a later onStop call skip the dismiss.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            loadingPopupView = null;
        }
    }
}
