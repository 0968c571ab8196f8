/*
 * Tests the password screen, which shows the app version and opens settings when the entered
 * password matches. It also offers cache clearing, restart, Wi-Fi settings, showing the bars and
 * going back. Without a saved preference the accepted password is "current" followed by
 * Date.getMonth(), which counts January as 0. A saved Password preference takes its place.
 */
package jcrj.current.ews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jcrj.current.ews.R;
import jcrj.current.ews.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private PasswordActivity activity;

    @Before
    public void setUp() {
        TestHost.grantStorage();
        activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPasswordOpensSettings() {
        // The spaces around the input are ignored, so this entry matches.
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("软件编码：1.3.2 "));
        ((EditText) activity.findViewById(R.id.et_secret)).setText(" current" + TimeUtils.getNowDate().getMonth() + " ");
        click(R.id.btn_sure);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        ((EditText) activity.findViewById(R.id.et_secret)).setText("current" + (TimeUtils.getNowDate().getMonth() + 1));
        click(R.id.btn_sure);
        assertEquals("密码错误", TestHost.toasts().get(TestHost.toasts().size() - 1));
        assertFalse(activity.isFinishing());

        // Once a Password preference exists, the month-based password stops working and only the
        // saved one is accepted.
        SPStaticUtils.put("Password", "s3cret");
        ((EditText) activity.findViewById(R.id.et_secret)).setText("current" + TimeUtils.getNowDate().getMonth());
        click(R.id.btn_sure);
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_secret)).setText("s3cret");
        click(R.id.btn_sure);
        // The preference is removed before asserting, so a failing assertion does not leave it set
        // for later tests.
        SPStaticUtils.remove("Password");
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void clearingCachesAsksThenCleansAndRelaunches() {
        File cached = new File(activity.getCacheDir(), "page.cache");
        FileIOUtils.writeFileFromString(cached, "x");
        // The button first asks for confirmation. Confirming deletes the cache directory's
        // contents and ends the process with status 0.
        click(R.id.btn_cache);
        assertEquals("提示: 此操作将删除APP所有缓存，确认？", TestHost.dialogs().get(0));
        assertEquals(0, TestHost.exitStatusOf(() -> TestHost.press(AlertDialog.BUTTON_POSITIVE)));
        assertFalse(cached.exists());
    }

    @Test
    public void restartRelaunchesTheApp() {
        // Restart ends the process with status 0 and starts the launcher.
        assertEquals(0, TestHost.exitStatusOf(() -> click(R.id.tv_restart)));
        assertEquals(LunchActivity.class.getName(), nextStarted());
    }

    @Test
    public void wifiNavigationBarAndBack() {
        click(R.id.tv_network_setting);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Showing the navigation bar also hides the status bar, logged in that order.
        click(R.id.tv_show_nav);
        assertTrue(TestHost.log("MyManager").contains("hideNavBar false\nhideStatusBar true"));
        click(R.id.tv_back);
        assertTrue(activity.isFinishing());
    }
}
