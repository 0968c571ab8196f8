/*
 * Tests the settings screen, which shows the hosts, tenant, WebView download URL and recorded
 * WebView version. It saves edits to preferences that the launcher later reads, downloads and
 * installs a WebView APK with progress and retry, writes typed hex to the andon device, and
 * toggles bars, opens Wi-Fi settings or exits. setUp writes the version file and points the
 * WebView download at a TestHost server. That server has no reply until a test adds one. The
 * activity is built only after Constant holds the values it is expected to show.
 */
package jcrj.current.ews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jcrj.current.ews.R;
import jcrj.current.ews.TestHost;
import jcrj.current.ews.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private TestHost.Server server;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.grantStorage();
        // This recorded version appears on screen as versionName=107.0.
        FileIOUtils.writeFileFromString(new File(System.getenv("SU_STATE_DIR"), "webview-version"), "107.0");
        server = new TestHost.Server();
        Constant.ApiHost = "http://127.0.0.1:1/";
        Constant.WebHost = "http://127.0.0.1:2/";
        Constant.WebViewHost = server.url() + "webview.apk";
        Constant.webParams.setTenantId("t1");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsSettingsAndSavesThemForTheLauncher() {
        assertEquals("http://127.0.0.1:1/", text(R.id.et_api_host));
        assertEquals("http://127.0.0.1:2/", text(R.id.et_web_host));
        assertEquals("t1", text(R.id.et_tenantId));
        assertEquals(server.url() + "webview.apk", text(R.id.et_webview_host));
        assertEquals("versionName=107.0", text(R.id.tv_webview_version));

        // The API host is typed with surrounding spaces, which saving must trim.
        type(R.id.et_api_host, " http://127.0.0.1:3/ ");
        type(R.id.et_web_host, "http://127.0.0.1:4/");
        type(R.id.et_tenantId, "t2");
        click(R.id.tv_save);
        assertEquals("保存成功", TestHost.toasts().get(TestHost.toasts().size() - 1));
        assertTrue(activity.isFinishing());
        assertEquals("http://127.0.0.1:3/", Constant.ApiHost);

        // Blanking Constant and then running the launcher shows that the saved values come back
        // from preferences.
        Constant.ApiHost = "";
        Constant.webParams.setTenantId("");
        Robolectric.buildActivity(LunchActivity.class).setup();
        assertEquals("http://127.0.0.1:3/", Constant.ApiHost);
        assertEquals("http://127.0.0.1:4/", Constant.WebHost);
        assertEquals("t2", Constant.webParams.getTenantId());
        assertEquals("t2", SPStaticUtils.getString("TenantId"));
    }

    @Test
    public void webViewApkIsDownloadedAndInstalled() throws Exception {
        server.answer("webview.apk", 200, "webview apk");
        // The button asks for confirmation before downloading.
        click(R.id.tv_download_webview);
        assertEquals("提示: download？", TestHost.dialogs().get(TestHost.dialogs().size() - 1));
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        // The file name carries 107, matching the recorded version 107.0.
        File apk = new File(Constant.LocalWebViewPath + "webview_107.apk");
        // The download runs asynchronously, and the activity start for the install marks its end.
        TestHost.await("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("webview apk", FileIOUtils.readFile2String(apk));
        // The progress dialog must have reached 100 percent.
        TestHost.await("progress", () -> TestHost.dialogs().contains(": 正在下载100%"));
    }

    @Test
    public void failedWebViewDownloadOffersRetry() throws Exception {
        // With no reply set, the request fails as HTTP 404 and the dialog offers retry. After the
        // reply is added, retry succeeds, for exactly two requests.
        click(R.id.tv_download_webview);
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        TestHost.await("dialog", () -> TestHost.dialogs().contains("HTTP 404 Not Found: 下载失败，是否重试"));
        server.answer("webview.apk", 200, "webview apk");
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        TestHost.await("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void ledTestWritesTypedHexToTheAndon() {
        type(R.id.et_led, "A50301");
        click(R.id.tv_led);
        // Without an attached device the test write only shows a toast.
        assertEquals("暂未接入安灯设备", TestHost.toasts().get(TestHost.toasts().size() - 1));

        // Once a device made with 0x55D3 is present, a click sets the serial parameters with
        // flow=false and then writes the typed hex, both on port 0.
        TestHost.attach(TestHost.wchDevice(0x55D3));
        click(R.id.tv_led);
        assertTrue(TestHost.log("WCHUARTManager"), TestHost.log("WCHUARTManager").contains(
                "setSerialParameter /dev/bus/usb/001/002 #0 9600 8/1/0 flow=false\nwriteData /dev/bus/usb/001/002 #0 A50301"));
    }

    @Test
    public void barsWifiExitAndBack() {
        click(R.id.tv_toggle_bar);
        // Toggling shows the navigation bar and hides the status bar, in that order.
        assertTrue(TestHost.log("MyManager").contains("hideNavBar false\nhideStatusBar true"));
        click(R.id.tv_network_setting);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Exit asks for confirmation, and confirming finishes the activity.
        click(R.id.tv_exit_app);
        assertEquals(": 确定退出应用？", TestHost.dialogs().get(TestHost.dialogs().size() - 1));
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        // Back finishes the activity without asking.
        click(R.id.tv_back);
        assertTrue(activity.isFinishing());
    }
}
