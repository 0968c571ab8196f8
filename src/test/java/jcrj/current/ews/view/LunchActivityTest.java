/*
 * Drives the launcher activity through Robolectric and checks where it sends the user next. After
 * a one-second delay it finishes, opening the main screen when a WebView version file exists and
 * settings when it does not. During launch it also copies saved hosts and tenant into Constant,
 * falls back to default hosts on Ethernet, shows the year and version, and shows a retry or
 * settings dialog when there is no network. Each test writes the version file first, and launch()
 * resolves the launcher through the package manager, so the manifest entry is tested too.
 */
package jcrj.current.ews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import jcrj.current.ews.R;
import jcrj.current.ews.TestHost;
import jcrj.current.ews.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {
    /**
     * Lives in the directory named by the SU_STATE_DIR environment variable, and its presence
     * decides between the main-screen and settings outcomes below.
     */
    private final File webviewVersion = new File(System.getenv("SU_STATE_DIR"), "webview-version");

    @Before
    public void setUp() {
        TestHost.grantStorage();
        FileIOUtils.writeFileFromString(webviewVersion, "107.0");
    }

    /**
     * Builds whatever activity the package's launch intent names, so a wrong launcher entry in the
     * manifest fails the class check in the first test.
     */
    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jcrj.current.ews");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    /**
     * Nothing may start immediately. Only after the main looper advances one second must the
     * activity finish and start the next screen, whose class name is returned.
     */
    private static String startedAfterOneSecond(Activity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsCopyrightWithYearAndVersion() throws Exception {
        Activity activity = launch();
        assertEquals(LunchActivity.class, activity.getClass());
        String copyright = ((TextView) activity.findViewById(R.id.tv_copyright)).getText().toString();
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(copyright, copyright.contains("1.3.2"));
    }

    @Test
    public void knownWebViewLeadsToMainScreenWithSavedSettings() throws Exception {
        // These saved preferences must reach Constant during launch.
        SPStaticUtils.put("ApiHost", "http://127.0.0.1:1/");
        SPStaticUtils.put("WebHost", "http://127.0.0.1:2/");
        SPStaticUtils.put("TenantId", "t9");
        Activity activity = launch();
        assertEquals("http://127.0.0.1:1/", Constant.ApiHost);
        assertEquals("http://127.0.0.1:2/", Constant.WebHost);
        assertEquals("t9", Constant.webParams.getTenantId());
        // Launch also turns network adb on, which shows in the MyManager log.
        assertTrue(TestHost.log("MyManager").contains("setNetworkAdb true"));
        assertEquals(MainActivity.class.getName(), startedAfterOneSecond(activity));
    }

    @Test
    public void unknownWebViewLeadsToSettings() throws Exception {
        // Removing the version file sends the launcher to settings instead of the main screen.
        webviewVersion.delete();
        assertEquals(SettingActivity.class.getName(), startedAfterOneSecond(launch()));
    }

    @Test
    public void unsetHostsTakeTheEthernetDefaults() throws Exception {
        // A connected Ethernet network with no saved hosts makes the launcher fill both hosts with
        // its built-in defaults.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        launch();
        assertEquals("http://app-server.example:8001/", Constant.ApiHost);
        assertEquals("http://app-server.example:8002/", Constant.WebHost);
    }

    @Test
    public void noNetworkOffersRetryAndSettings() throws Exception {
        // With no active network a dialog appears. Pressing retry while still offline shows a
        // second dialog, and the negative button opens settings.
        setNetwork(null);
        Activity activity = launch();
        assertEquals(": Network not connected", TestHost.dialogs().get(0));

        TestHost.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, TestHost.dialogs().size());
        TestHost.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
