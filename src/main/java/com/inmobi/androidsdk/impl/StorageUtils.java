/*
 * Static helpers for storage: a readable size string, whether external storage is mounted, and the
 * total byte size of the data partition and of external storage. Each size is StatFs block count
 * times block size, and each size method returns -1 when the figure can't be read. Every method is
 * static synchronized, so all calls share one lock on the class.
 */
package com.inmobi.androidsdk.impl;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

class StorageUtils {

    /**
     * Integer division truncates at each step, so 1536 gives "1 KB" and 1048575 gives "1023 KB".
     * GB is the largest unit; under 1024 the size is bytes, with no unit ("512").
     */
    static synchronized String formatSize(long size) {
        String suffix = "";

        // Each nested test runs only after a division, so 3221225472 becomes 3072 KB, then 3 MB,
        // and stops there as " MB" with value 3.
        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = " GB";
                    size /= 1024;
                }
            }
        }
        return new StringBuilder(String.valueOf(size)).append(suffix)
                .toString();
    }

    static synchronized boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    static synchronized long getDataPartitionSize() {
        // -1 stays the result if building StatFs or querying it throws, since the exception is
        // swallowed.
        long result = -1L;

        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory()
                    .getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            // Total blocks, not free ones, so 1000 blocks of 4096 bytes give 4096000.
            result = blockCount * blockSize;
        } catch (Exception ignored) {
        }
        return result;
    }

    static synchronized long getExternalStorageSize() {
        long result = -1L;
        try {
            // Unmounted storage gives -1 without touching StatFs, the same value as a failure.
            if (isExternalStorageMounted()) {
                File externalDir = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalDir.getPath());
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                result = blockCount * blockSize;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
