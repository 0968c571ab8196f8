package jcrj.current.ews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as its user would, against the plant API stand-in at -Dews.host (see README):
 * saves the hosts and tenant as the settings screen does, grants the storage permission, lets the
 * root shell stand-in know a WebView version, starts the launcher and plays the host's part:
 * runs the main looper, starts each activity the app asks for and prints what it shows and what
 * it asks of the board.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {
    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts, dialogs, board;
    private String url;

    @Test
    public void start() throws Exception {
        String host = System.getProperty("ews.host");
        SPStaticUtils.put("ApiHost", host);
        SPStaticUtils.put("WebHost", host);
        SPStaticUtils.put("TenantId", System.getProperty("ews.tenant"));
        TestHost.grantStorage();
        FileIOUtils.writeFileFromString(System.getenv("SU_STATE_DIR") + "/webview-version", "stand-in");

        Activity screen = null;
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("[screen] " + screen.getClass().getSimpleName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            report(screen);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    private void report(Activity screen) {
        List<String> shown = TestHost.toasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("[toast] " + shown.get(toasts));
        }
        List<String> all = TestHost.dialogs();
        for (; dialogs < all.size(); dialogs++) {
            System.out.println("[dialog] " + all.get(dialogs));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyManager");
        for (; board < logs.size(); board++) {
            System.out.println("[board] " + logs.get(board).msg);
        }
        WebView web = screen == null ? null : screen.findViewById(R.id.wv_browser);
        if (web != null && shadowOf(web).getLastLoadedUrl() != null && !shadowOf(web).getLastLoadedUrl().equals(url)) {
            url = shadowOf(web).getLastLoadedUrl();
            System.out.println("[web] " + url);
        }
    }
}
