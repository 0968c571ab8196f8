/*
 * Prepares process-wide services once at start-up: the utility library, the WCH UART manager,
 * centred toasts, and a binding to the board's AIDL service that shows a toast once it connects.
 * It also installs a crash handler that saves the crash report to a timestamped text file,
 * schedules LunchActivity to open again one second later, then closes every activity and kills the
 * process so the app restarts fresh.
 */
package jcrj.current.ews;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import cn.wch.uartlib.WCHUARTManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ys.rkapi.MyManager;

import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.view.LunchActivity;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        WCHUARTManager.getInstance().init(this);
        // 设置toast位置
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);

        // 板卡服务callback回调
        MyManager mMyManager = MyManager.getInstance(this);
        mMyManager.setConnectClickInterface(() -> ToastUtils.showShort("Load success"));
        mMyManager.bindAIDLService(this);

        // 自定义异常捕获
        CrashUtils.init(crashInfo -> {
            // Underscores replace colons so the timestamp can sit in a file name, giving names
            // shaped like yyyy_MM_dd HH_mm_ss.txt; the true flag appends if that file already
            // exists.
            String date = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy_MM_dd HH_mm_ss");
            FileIOUtils.writeFileFromString(Constant.CrashFilePath + date + ".txt", crashInfo.toString(), true);
            crashInfo.getThrowable().printStackTrace();

            Intent intent = new Intent(App.this, LunchActivity.class);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            // The restart alarm must be set before the process is killed, because nothing in this
            // process runs afterwards; it fires 1000 ms after the current wall-clock time.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            ActivityUtils.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }
}
