package jcrj.current.ews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import jcrj.current.ews.R;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {

    @Test
    public void launcherShowsCopyrightWithYearAndVersion() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jcrj.current.ews");
        assertEquals(LunchActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        String copyright = ((TextView) activity.findViewById(R.id.tv_copyright)).getText().toString();
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(copyright, copyright.contains("1.3.2"));
    }
}
