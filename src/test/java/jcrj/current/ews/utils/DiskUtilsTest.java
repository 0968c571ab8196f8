/*
 * Checks that DiskUtils frees space by removing the oldest files first, taken across
 * subdirectories of the app's external data directory, and then stops once enough space is free.
 * Robolectric's StatFs shadow supplies the free-space figures. The removal callback raises those
 * figures after each file goes, so the test decides when the target is met.
 */
package jcrj.current.ews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jcrj.current.ews.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DiskUtilsTest {

    /**
     * Writes the file's own name as its content and sets its modification time, which gives the
     * three files a known order by age.
     */
    private static File file(File root, String name, long modified) {
        File file = new File(root, name);
        FileIOUtils.writeFileFromString(file, name);
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void removesOldestFilesUntilEnoughIsFree() {
        TestHost.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        File root = app.getExternalCacheDir().getParentFile();
        File newest = file(root, "c.txt", 3_000_000);
        File oldest = file(root, "crash/a.txt", 1_000_000);
        File middle = file(root, "download/b.apk", 2_000_000);
        ShadowStatFs.registerStats(root, 100, 10, 10);
        DiskUtils.init(app);

        List<File> removed = new ArrayList<>();
        // Each removal adds five free and available blocks, so the count goes 10, then 15, then 20
        // of 100, and removal is expected to stop after the second file.
        DiskUtils.checkAndRemove(20, file -> {
            removed.add(file);
            ShadowStatFs.registerStats(root, 100, 10 + 5 * removed.size(), 10 + 5 * removed.size());
        });
        assertEquals(Arrays.asList(oldest, middle), removed);
        assertTrue(newest.exists());

        // With 20 blocks already free, a second call must remove nothing.
        DiskUtils.checkAndRemove(20, removed::add);
        assertEquals(2, removed.size());
    }
}
