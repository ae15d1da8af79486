/*
 * Picks the directory where game files go by comparing free space on internal storage with each
 * external storage root that passes a write test. The choice is cached both in a static field and
 * in the "Game" preferences, so later calls reuse it without probing the disks again. clean()
 * clears both caches so that the next call chooses again. Util.init must run first, because
 * preferences and app directories come from the shared context.
 */
package com.sy4399.spl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.cyreria.sy4399.GameActivity;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StorageUtil extends Util {

    /**
     * Null means no directory has been chosen yet in this process; an empty string means no
     * candidate was found.
     */
    private static String filesDir = null;
    private static final String FILES_DIR = "filesDir";

    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences("Game", Context.MODE_PRIVATE);
    }

    public static String getOptimalFilesDir() {
        if (filesDir != null) {
            return filesDir;
        } else {
            // A path saved by an earlier run wins over a fresh scan, even if free space has
            // changed since then.
            SharedPreferences savedPreferences = getPreferences();
            String savedFilesDir = savedPreferences.getString(FILES_DIR, null);
            if (savedFilesDir != null) {
                filesDir = savedFilesDir;
                return filesDir;
            }
            List<StorageInfo> storageInfos = new ArrayList<StorageInfo>();
            addInternalStorage(storageInfos, context);
            addExternalStorage(storageInfos, context);

            //从小到大排序
            StorageInfo[] stInfos = new StorageInfo[storageInfos.size()];
            storageInfos.toArray(stInfos);
            // Sorts by free megabytes in ascending order. Arrays.sort on objects is stable, so on
            // a tie the candidate added later stays later, and the external one beats internal
            // storage.
            Arrays.sort(stInfos, new Comparator<StorageInfo>() {
                @Override
                public int compare(StorageInfo lhs, StorageInfo rhs) {

                    float f = lhs.size - rhs.size;
                    if (f > 0) {
                        return 1;
                    } else if (f < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            if (stInfos.length > 0) {
                // Takes the last entry, the one with the most free space. For example, internal at
                // 500 MB and a card at 2000 MB selects the card path.
                StorageInfo choosedInfo = stInfos[stInfos.length - 1];
                filesDir = choosedInfo.path;
                // Creates the directory before it is saved, so callers get a path that exists.
                new File(filesDir).mkdirs();
                SharedPreferences.Editor editor = savedPreferences.edit();
                editor.putString(FILES_DIR, filesDir);
                editor.commit();
            } else {
                // This empty value is cached only in memory, so it is returned until clean() runs.
                filesDir = "";
            }
            return filesDir;
        }
    }

    public static void clean() {
        filesDir = null;

        SharedPreferences savedPreferences = getPreferences();
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.remove(FILES_DIR);

        editor.commit();
    }

    /**
     * Holds a candidate directory, whose path ends with a separator, and its free space in whole
     * megabytes.
     */
    private static class StorageInfo {
        public String path;
        public float  size;
    }

    /**
     * Appends a separator only when one is missing, so callers can add a file name straight after
     * the path.
     */
    private static String fixPath(String path) {
        if (!path.endsWith(File.separator)) {
            path += File.separatorChar;
        }
        return path;
    }

    private static void addInternalStorage(List<StorageInfo> storages, Context context) {
        // 手机自身的空间
        StorageInfo info = new StorageInfo();
        info.path = fixPath(context.getFilesDir().getAbsolutePath());
        info.size = StorageUtil.getAvailableInternalMemorySize();
        storages.add(info);
    }

    private static final int       ERROR      = -1;
    private static final String    SDCARD     = "sdcard";

    private static void addExternalStorage(List<StorageInfo> storages, Context context) {
        // 首先查询是否有sdcard存储并且可用.
        if (!externalMemoryAvailable()) {
            Log.i(StorageUtil.class.getName(), "the external storage is not available!");
        } else {
            // Scans the siblings of the primary external storage root for names containing
            // "sdcard", case-insensitively, to find extra cards.
            File sdcardParentFile = Environment.getExternalStorageDirectory().getParentFile();
            File[] sdcardList = sdcardParentFile.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().toLowerCase(Locale.getDefault())
                            .indexOf(SDCARD) != -1;
                }

            });

            if (sdcardList == null || sdcardList.length == 0) {
                // 找不到含sdcard的目录时，退而使用默认外存目录
                File file = Environment.getExternalStorageDirectory();
                if (file != null) {
                    sdcardList = new File[] {
                        file
                    };
                } else {
                    Log.i(StorageUtil.class.getName(), "no sdcard");
                    return;
                }
            }

            String gameDataRoot;
            File gameSdcardData = context.getExternalFilesDir(null);
            if (gameSdcardData != null) {
                // 取应用外存目录中存储根目录之后的部分
                String externalFilesPath = gameSdcardData.getAbsolutePath();
                // Skips the storage parent plus at least one more segment, then cuts at the next
                // separator. With parent "/mnt" (length 4) and
                // "/mnt/sdcard/Android/data/pkg/files", the search starts at index 6, finds '/' at
                // 11, and keeps "/Android/data/pkg/files".
                int indexOfSecond = externalFilesPath.toLowerCase(Locale.getDefault()).indexOf(
                        File.separatorChar, sdcardParentFile.getAbsolutePath().length() + 2); // 查找第二个目录分隔字符后第一个位置
                gameDataRoot = externalFilesPath.substring(indexOfSecond);
            } else {
                // Removes the simple class name, so "com.cyreria.sy4399.GameActivity" yields the
                // package "com.cyreria.sy4399".
                String gameActivityClassName = GameActivity.class.getName();
                String gameActivityPackageName = gameActivityClassName.substring(0,
                        gameActivityClassName.lastIndexOf("."));
                gameDataRoot = File.separator + "Android" + File.separator + "data" + File.separator
                        + gameActivityPackageName + File.separator + "files";
            }

            for (int i = 0; i < sdcardList.length; ++i) {
                StorageInfo info = new StorageInfo();
                info.path = fixPath(sdcardList[i].getAbsolutePath() + gameDataRoot);
                // Free space is measured on the card root, not on the game subdirectory, which may
                // not exist yet.
                info.size = calculateAvailableMemorySize(sdcardList[i].getAbsolutePath());

                // A card is kept only if its game directory can be written, read back and cleaned,
                // and it reports more than 0 MB free.
                if (validateSDCard(info.path) && (info.size > 0)) {
                    storages.add(info);
                }
            }

        }
    }

    /**
     * As a side effect it creates the directory tree under the path. It returns true only when the
     * content read back matches and the test file is really gone afterwards.
     */
    private static boolean validateSDCard(String path) {
        boolean isOK = false;

        final String testContent = "This a test!这是一个测试！";

        File testFile = new File(path + "test.txt");
        try {
            if (!testFile.exists()) {
                testFile.getParentFile().mkdirs();
                testFile.createNewFile();
            }
            FileUtil.writeFile(testContent, testFile);

            String str = FileUtil.readFile(testFile);
            if (testContent.equals(str)) {
                testFile.delete();
                if (!testFile.exists()) {
                    // 删除成功才认为正常。
                    isOK = true;
                }
            }
        } catch (IOException exception) {
            // An I/O failure is reported through the native log channel, and the card is treated
            // as unusable.
            String exceptionMessage = ExceptionUtil.getMessageWithBuild(exception);
            Jniapi.nativeSendLogToServer(exceptionMessage + "path: " + path + "\n");
        }

        return isOK;
    }

    protected static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Measures the partition holding the data directory, in whole megabytes.
     */
    protected static int getAvailableInternalMemorySize() {
        return calculateAvailableMemorySize(Environment.getDataDirectory().getPath());
    }

    public static int getAvailableMemorySize() {
        if (filesDir != null && filesDir != "")
            return calculateAvailableMemorySize(filesDir);
        else
            return 0;
    }

    /**
     * Returns free space in whole megabytes, rounded down, or 0 if the path is not an existing
     * directory. For example, 3000 free blocks of 4096 bytes is 12,288,000 bytes, which gives 11
     * MB.
     */
    private static int calculateAvailableMemorySize(String path) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            // 计算该分区剩余的空间
            StatFs stat = new StatFs(dir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long available = availableBlocks * blockSize;
            available = available / 1024 / 1024; // M
            return (int) available;
        } else {
            Log.i(StorageUtil.class.getName(), "can't not analyse the path: " + path);
            return 0;
        }
    }

    /**
     * Returns the size of the data partition in bytes, not in megabytes.
     */
    protected static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    protected static long getAvailableExternalMemorySize() {
        // The result is in bytes, or -1 when external storage is not mounted.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            // ERROR marks external storage that is not mounted.
            return ERROR;
        }
    }

    protected static float getTotalExternalMemorySize() {
        return calculateAvailableMemorySize(Environment.getExternalStorageDirectory().getPath());
    }

}
