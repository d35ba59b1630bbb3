/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler it
 * replaced. On a crash it records the app version and every Build field in infos, then writes them
 * with the stack trace to a timestamped file and passes the crash on. init must run first, because
 * writing the file needs the stored context.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes uncaught crashes, and error logs sent by JS, with the device info into files under
 * files/crash, then lets the default handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The file keeps insertion order; collecting again overwrites the same keys instead of adding
     * lines.
     */
    private final Map<String, String> infos = new LinkedHashMap<>();

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The check stops a second init from storing this handler as its own default, which would
        // make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        collectDeviceInfo(context);
        saveCrashInfo2File(ex, null);
        if (defaultHandler != null) {
            // The previous handler receives the same thread and throwable after the file is
            // written.
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            infos.put("versionName", info.versionName);
            infos.put("versionCode", "" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reflection reads each static field of Build; a field that cannot be read prints its
        // trace and is skipped.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), String.valueOf(field.get(null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file written, or null when it could not be written.
     */
    public String saveCrashInfo2File(Throwable ex, String extra) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        // Extra text goes after the device lines and before any stack trace; either one may be
        // null.
        if (extra != null) {
            sb.append(extra).append('\n');
        }
        if (ex != null) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            sb.append(writer);
        }
        File dir = new File(context.getFilesDir(), "crash");
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        // The result of mkdirs is ignored; a missing folder makes FileWriter throw, and then null
        // is returned.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(sb.toString());
            // The path is returned after try-with-resources closes the writer; a failure while
            // writing or closing returns null instead.
            return file.getPath();
        } catch (IOException e) {
            Log.e("CrashHandler", "saveCrashInfo2File", e);
            return null;
        }
    }
}
