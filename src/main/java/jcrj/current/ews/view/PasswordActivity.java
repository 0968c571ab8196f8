/*
 * Service screen: it shows the app version, Android ID and local time. It also gates
 * SettingActivity behind a password and offers Wi-Fi settings, an app relaunch, a full data wipe
 * and restoring the navigation bar.
 */
package jcrj.current.ews.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.ys.rkapi.MyManager;

import jcrj.current.ews.R;
import jcrj.current.ews.databinding.ActivityPasswordBinding;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Builds the one-line device info shown at the top: version name, Android ID and current
        // local time.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("软件编码：").append(AppUtils.getAppVersionName()).append(" ")
                .append("设备唯一码：").append(DeviceUtils.getAndroidID()).append(" ")
                .append("本机时间：").append(TimeUtils.getNowString());
        binding.tvVersion.setText(stringBuilder.toString());
        binding.btnSure.setOnClickListener(this);
        binding.tvBack.setOnClickListener(this);
        binding.tvRestart.setOnClickListener(this);
        binding.tvNetworkSetting.setOnClickListener(this);
        binding.btnCache.setOnClickListener(this);
        binding.tvShowNav.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_sure) {
            // Defaults to 0 if reading the month fails; Date.getMonth is zero-based, 0 to 11.
            int month=0;
            try {
                month= TimeUtils.getNowDate().getMonth();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The trimmed input is compared with the stored "Password" preference. If none is
            // stored, the fallback is a default derived from the month index, so it changes each
            // month. On a match, finish() removes this screen from the back stack.
            if (SPStaticUtils.getString("Password", "current" + month).equals(binding.etSecret.getText().toString().trim())){
                startActivity(new Intent(this,SettingActivity.class));
                finish();
            }else{
                ToastUtils.showLong("密码错误");
            }
        }
        if (view.getId() == R.id.tv_network_setting) {

            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
        if (view.getId() == R.id.tv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_restart) {
            AppUtils.relaunchApp(true);
        }
        if (view.getId() == R.id.btn_cache) {
            // The wipe needs confirmation. Confirming clears internal cache, files, databases and
            // shared preferences plus the external cache, then relaunches. With a null cancel
            // action, cancelling just closes the dialog.
            new XPopup.Builder(this).asConfirm("提示", "此操作将删除APP所有缓存，确认？", "取消", "确认"
                    , () -> {

                        CleanUtils.cleanInternalCache();
                        CleanUtils.cleanInternalFiles();
                        CleanUtils.cleanInternalDbs();
                        CleanUtils.cleanInternalSp();
                        CleanUtils.cleanExternalCache();
                        AppUtils.relaunchApp(true);
                    }, null, false).show();

        }
        if (view.getId() == R.id.tv_show_nav) {
            // Flips both hide flags set at MainActivity start-up, so the navigation bar is shown
            // again.
            MyManager.getInstance(this).hideNavBar(false);
            MyManager.getInstance(this).hideStatusBar(true);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
