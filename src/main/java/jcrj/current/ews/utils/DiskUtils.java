package jcrj.current.ews.utils;

import android.content.Context;
import android.os.StatFs;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Keeps free room on the disk of the app's external data folder (downloaded APKs, crash logs):
 * when too little is free, its oldest files are deleted first.
 */
public class DiskUtils {

    private static File sRoot;

    public static void init(Context context) {
        File cache = context.getExternalCacheDir();
        sRoot = cache == null ? null : cache.getParentFile();
    }

    /**
     * Deletes the oldest files of the folder until at least minFreePercent of its disk is free,
     * handing each deleted file to onRemoved when one is given.
     */
    public static void checkAndRemove(int minFreePercent, Utils.Consumer<File> onRemoved) {
        if (sRoot == null || freePercent() >= minFreePercent) {
            return;
        }
        List<File> files = FileUtils.listFilesInDirWithFilter(sRoot, File::isFile, true);
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            if (freePercent() >= minFreePercent) {
                return;
            }
            LogCat.e("DiskUtils remove " + file.getAbsolutePath());
            if (file.delete() && onRemoved != null) {
                onRemoved.accept(file);
            }
        }
    }

    private static long freePercent() {
        StatFs statFs = new StatFs(sRoot.getAbsolutePath());
        long total = statFs.getTotalBytes();
        return total == 0 ? 100 : statFs.getAvailableBytes() * 100 / total;
    }
}
