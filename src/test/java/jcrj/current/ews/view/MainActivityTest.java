/*
 * Tests the main screen against a local HTTP server from TestHost. On start the screen logs the
 * terminal in, sets the clock from the refresh reply, loads the web page with its JavaScript
 * bridge and checks for updates, and a failed step shows a dialog offering retry. Other tests
 * cover binding an andon USB serial device, the bridge calls that write to it or open the password
 * screen, APK download and install, and the hidden gesture that opens the password screen. Before
 * each test, setUp points both hosts at the server and clears JSMain's static instance. The server
 * records requests in order, with login first and the clock refresh second.
 */
package jcrj.current.ews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jcrj.current.ews.R;
import jcrj.current.ews.TestHost;
import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.view.JSInterface.JSMain;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Request paths the server answers. The default replies let login, clock sync and the update
     * check all succeed, with the update check reporting the current version.
     */
    private static final String LOGIN = "api/services/app/EWS/LoginTerminal";
    private static final String REFRESH = "api/services/app/EWS/EWSRefresh";
    private static final String CHECK_UPDATE = "api/services/app/AppVersionDetail/CheckUpdate";

    private TestHost.Server server;

    @Before
    public void setUp() throws Exception {
        TestHost.grantStorage();
        server = new TestHost.Server()
                .ok(LOGIN, "null")
                .ok(REFRESH, "{\"currentTime\":\"2026-03-04T05:06:07.890+08:00\"}")
                .ok(CHECK_UPDATE, "{\"version\":\"1.3.2\",\"isLastVersion\":true,\"isIsShowUpdateDioLog\":true}");
        Constant.ApiHost = server.url();
        Constant.WebHost = server.url();
        Constant.webParams.setTenantId("t1");
        // Clears the bridge singleton left by an earlier test so that this test's activity creates
        // its own.
        ReflectionHelpers.setStaticField(JSMain.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebView web(MainActivity activity) {
        return activity.findViewById(R.id.wv_browser);
    }

    private JSMain js(MainActivity activity) {
        return (JSMain) shadowOf(web(activity)).getJavascriptInterface("JSInterface");
    }

    /**
     * Registers the device and sends the attach broadcast, then idles the main looper so the
     * activity's receiver handles it before the test continues.
     */
    private void plugIn(UsbDevice device) {
        TestHost.attach(device);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Startup work runs asynchronously, so this polls until the WebView has loaded a URL.
     */
    private MainActivity startToPage() throws Exception {
        MainActivity activity = start();
        TestHost.await("page", () -> shadowOf(web(activity)).getLastLoadedUrl() != null);
        return activity;
    }

    @Test
    public void loginSendsTerminalWithTenant() throws Exception {
        start();
        TestHost.await("login", () -> !server.requests.isEmpty());
        String login = server.requests.get(0);
        // The body must carry the tenant set in setUp and the app version.
        assertTrue(login, login.startsWith("/" + LOGIN));
        assertTrue(login, login.contains("\"tenantId\":\"t1\"") && login.contains("\"appVersion\":\"1.3.2\""));
    }

    @Test
    public void deniedStorageExitsTheApp() throws Exception {
        // Denying both storage permissions must stop the app before it makes any network request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        // The permission request comes from a separate activity started through the application.
        // Building that activity lets the test deliver a denial, which must end the process with
        // exit status 0.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask)
                .setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(0, TestHost.exitStatusOf(() -> asking.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED})));
        assertTrue(activity.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedLoginOffersRetry() throws Exception {
        // The dialog text joins the error message with its details, leading space included, so the
        // result reads "Unknown tenant t1".
        server.answer(LOGIN, 403, "{\"success\":false,\"error\":{\"message\":\"Unknown tenant\",\"details\":\" t1\"}}");
        start();
        TestHost.await("dialog", () -> TestHost.dialogs().contains("Device authentication failed: Unknown tenant t1"));
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        TestHost.await("second login", () -> server.requests.size() == 2);
        assertTrue(server.requests.get(1).startsWith("/" + LOGIN));
    }

    @Test
    public void clockSyncSetsBoardClockAndFreesDisk() throws Exception {
        // An old APK under download, with only 5 of 100 blocks free on the app data directory, so
        // the cleanup after startup has to remove it.
        File old = new File(PathUtils.getExternalAppDataPath() + "/download/old.apk");
        FileIOUtils.writeFileFromString(old, "old");
        ShadowStatFs.registerStats(old.getParentFile().getParentFile(), 100, 5, 5);
        File dateLog = new File(System.getenv("SU_STATE_DIR"), "date.log");
        // Deleting the log first means only this run's clock write is checked.
        dateLog.delete();

        startToPage();

        // The server time carries a +08:00 offset. The expected board-clock line is that instant
        // shown in the test's default time zone with the pattern MMddHHmmyyyy.ss, followed by a
        // newline.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String expected = new SimpleDateFormat("MMddHHmmyyyy.ss").format(server.parse("2026-03-04 05:06:07"));
        assertEquals(expected + "\n", FileIOUtils.readFile2String(dateLog));
        assertTrue(TestHost.toasts().toString(), TestHost.toasts().toString().contains("Synchronized server time"));
        TestHost.await("disk cleanup", () -> !old.exists());
    }

    @Test
    public void failedClockSyncOffersRetry() throws Exception {
        // A 500 reply fails the sync. Retrying makes the third request, after the login and the
        // first refresh, another refresh.
        server.answer(REFRESH, 500, "");
        start();
        TestHost.await("dialog", () -> TestHost.dialogs().toString().contains("Synchronization of server time failed: HTTP 500"));
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        TestHost.await("second sync", () -> server.requests.size() == 3);
        assertTrue(server.requests.get(2).startsWith("/" + REFRESH));
    }

    @Test
    public void pageLoadsWithTenantAndNetworkAndJsInterface() throws Exception {
        MainActivity activity = startToPage();
        // The page address is WebHost plus "home", with the tenant and the name of the current
        // network type as query parameters.
        assertEquals(server.url() + "home?tenantId=t1&networkType=" + NetworkUtils.getNetworkType().name(),
                shadowOf(web(activity)).getLastLoadedUrl());
        assertTrue(shadowOf(web(activity)).getJavascriptInterface("JSInterface") instanceof JSMain);
    }

    @Test
    public void jsBridgeWritesToAndonAndOpensPassword() throws Exception {
        // The device is attached before start, so it is bound during startup.
        TestHost.attach(TestHost.wchDevice(0x55D4));
        MainActivity activity = startToPage();
        JSMain js = js(activity);

        // Only the hex before the comma is written, to port 0 of the device, and the page is then
        // told 'success' through onCallAndroid.
        js.callAndroid("writeData", "A50102,1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestHost.log("WCHUARTManager"), TestHost.log("WCHUARTManager").contains("writeData /dev/bus/usb/001/002 #0 A50102"));
        assertEquals("javascript:onCallAndroid('success')", shadowOf(web(activity)).getLastLoadedUrl());

        // Opening the password screen reports 'null' back to the page.
        js.callAndroid("toPassword", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("javascript:onToPassword('null')", shadowOf(web(activity)).getLastLoadedUrl());

        // clearLogFile must delete files under the crash path but leave other app files in place.
        File crash = new File(Constant.CrashFilePath + "1.txt"), kept = new File(activity.getFilesDir(), "kept");
        FileIOUtils.writeFileFromString(crash, "x");
        FileIOUtils.writeFileFromString(kept, "x");
        js.clearLogFile();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清除成功", TestHost.toasts().get(TestHost.toasts().size() - 1));
        assertTrue(kept.exists() && !crash.exists());

        // A second activity must get a working bridge that reports to its own WebView.
        MainActivity again = startToPage();
        js(again).callAndroid("toPassword", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onToPassword('null')", shadowOf(web(again)).getLastLoadedUrl());
    }

    @Test
    public void andonDeviceIsBoundWhenAttachedLater() throws Exception {
        MainActivity activity = startToPage();
        // With nothing attached at start, a toast reports that no andon device is present, and no
        // serial setup happens.
        assertTrue(TestHost.toasts().contains("暂未接入安灯设备"));
        assertFalse(TestHost.log("WCHUARTManager").contains("setSerialParameter"));

        // Attaching a supported device later binds it with serial parameters 9600 8/1/0.
        plugIn(TestHost.wchDevice(0x7523));
        assertTrue(TestHost.log("WCHUARTManager"), TestHost.log("WCHUARTManager").contains("setSerialParameter /dev/bus/usb/001/002 #0 9600 8/1/0"));

        // A second device, which is not supported, at another path leaves the bound one in place,
        // so writes still succeed.
        plugIn(TestHost.wchDevice(0x1234, "/dev/bus/usb/001/003"));
        js(activity).callAndroid("writeData", "A5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onCallAndroid('success')", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void unsupportedChipIsNotBound() throws Exception {
        // A device made with 0x1234 stays unbound even when it is present at start, and writes
        // report 'fail'.
        TestHost.attach(TestHost.wchDevice(0x1234));
        MainActivity activity = startToPage();
        assertTrue(TestHost.toasts().contains("暂未接入安灯设备"));
        assertFalse(TestHost.log("WCHUARTManager").contains("setSerialParameter"));
        js(activity).callAndroid("writeData", "A5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onCallAndroid('fail')", shadowOf(web(activity)).getLastLoadedUrl());
    }

    /**
     * Makes the update check offer a newer version, with fileName either a full URL on the test
     * server or JSON null.
     */
    private void offerUpdate(String fileName) {
        server.ok(CHECK_UPDATE, "{\"version\":\"1.4.0\",\"isLastVersion\":false,\"isIsShowUpdateDioLog\":true,\"fileName\":"
                + (fileName == null ? "null" : "\"" + server.url() + fileName + "\"") + "}");
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        offerUpdate("files/Current_EWS_1.4.0.apk");
        // The content is seven bytes, which the install log reports as 7 bytes. The APK is saved
        // under download with the file name from the URL, then installed silently with restart.
        server.answer("files/Current_EWS_1.4.0.apk", 200, "new apk");
        startToPage();
        File apk = new File(PathUtils.getExternalAppDataPath() + "/download/Current_EWS_1.4.0.apk");
        TestHost.await("install", () -> TestHost.log("MyManager").contains("silentInstallApk " + apk.getAbsolutePath() + " (7 bytes) restart=true"));
        assertEquals("new apk", FileIOUtils.readFile2String(apk));
    }

    @Test
    public void failedDownloadOffersRetryOfTheCheck() throws Exception {
        // The server never answers this file path, so the download fails, and pressing retry
        // repeats the update check itself.
        offerUpdate("files/missing.apk");
        startToPage();
        TestHost.await("dialog", () -> TestHost.dialogs().toString().contains("Download failed, do you want to retry"));
        int requests = server.requests.size();
        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        TestHost.await("second check", () -> server.requests.size() > requests);
        assertTrue(server.requests.get(requests).startsWith("/" + CHECK_UPDATE));
    }

    @Test
    public void updateWithoutAddressSaysSo() throws Exception {
        // A null fileName gives a toast and leaves no update dialog showing.
        offerUpdate(null);
        startToPage();
        TestHost.await("toast", () -> TestHost.toasts().contains("下载地址为空"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fiveTapsOrLongPressOpenPasswordAndBackGoesToBackground() throws Exception {
        MainActivity activity = startToPage();
        View hidden = activity.findViewById(R.id.tv_to_password);
        // Four taps on the hidden view start nothing and the fifth opens the password screen,
        // while a long press opens it at once.
        for (int i = 0; i < 4; i++) {
            hidden.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        hidden.performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        hidden.performLongClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back sends the task to the background instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
