/*
 * Static readers of device memory: RAM figures from ActivityManager.MemoryInfo and internal
 * storage sizes from StatFs on the app's files directory. Each call asks afresh and nothing is
 * cached.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

/**
 * RAM and internal storage of the device, in bytes.
 */
public class SystemMemory {

    /**
     * Read only by getRAMTotalMemorySize, which needs it set beforehand.
     */
    public static Context context;

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalInternalMemorySize(Context context) {
        // StatFs measures the file system that holds the files directory, so this is that
        // partition's size.
        return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
    }

    public static long getAvailableInternalMemorySize(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }

    public static long getRAMTotalMemorySize() {
        return getTotalMemory(context);
    }
}
