package com.veltefen.xuser.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crashlog_yyyyMMdd_HHmmss.log in the directory that the crash
 * log page and the upload read (the app's external files directory, or external storage before
 * Android 10), then hands it on to the handler that was set before. Attached while the
 * crash-log setting is on.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public synchronized void attach(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public synchronized void detach() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        previous = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            write(throwable);
        } catch (Exception e) {
            // the log is best effort; the crash still goes on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void write(Throwable throwable) throws Exception {
        File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? context.getExternalFilesDir("") : Environment.getExternalStorageDirectory();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crashlog_" + time + ".log")));
        try {
            pw.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            throwable.printStackTrace(pw);
        } finally {
            pw.close();
        }
    }
}
