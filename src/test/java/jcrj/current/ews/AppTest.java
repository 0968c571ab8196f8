/*
 * Robolectric tests of whole-app behaviour. One checks the toast shown after startup. The other
 * checks the crash handler: it writes a crash file, schedules a restart of LunchActivity, finishes
 * the open activity and kills the process.
 */
package jcrj.current.ews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.view.LunchActivity;
import jcrj.current.ews.view.PasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void boardServiceConnectsWithToast() {
        // Running the queued main-thread work lets the startup toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Load success", TestHost.toasts().get(0));
    }

    @Test
    public void crashIsWrittenAndLauncherScheduled() {
        TestHost.grantStorage();
        // The crash folder is emptied first, so exactly one file must result.
        FileUtils.deleteAllInDir(Constant.CrashFilePath);
        // An open activity is needed to check that the handler finishes it.
        PasswordActivity open = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // This time taken before the crash gives the lower bound for the restart alarm.
        long before = System.currentTimeMillis();

        // The installed default handler is called directly instead of throwing, so the test thread
        // survives to check its effects.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        List<File> crashes = FileUtils.listFilesInDir(Constant.CrashFilePath);
        assertEquals(1, crashes.size());
        // The name must be a date and time made of digits joined by underscores, with a space
        // between the two parts, ending in .txt.
        assertTrue(crashes.get(0).getName().matches("\\d{4}_\\d{2}_\\d{2} \\d{2}_\\d{2}_\\d{2}\\.txt"));
        assertTrue(FileIOUtils.readFile2String(crashes.get(0)).contains("IllegalStateException: boom"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        // The restart must be due about one second after the crash, between before + 1000 and now
        // + 1000 ms.
        assertTrue(restart.getTriggerAtMs() >= before + 1000 && restart.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
        assertEquals(LunchActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(open.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
