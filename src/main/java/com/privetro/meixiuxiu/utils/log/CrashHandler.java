/*
 * Registers itself as the default handler for uncaught exceptions on every thread, and keeps the
 * handler it replaced. For each crash it writes the full stack trace to a log file through
 * LogFileMan, then passes the exception on to that earlier handler. handleException returns false
 * on every path shown, so the earlier handler, when one exists, always receives the exception
 * afterwards.
 */
package com.privetro.meixiuxiu.utils.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Properties;

public class CrashHandler implements UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();

    private static final String CRASH_REPORTER_EXTENSION = ".log";
    private static final String STACK_TRACE = "stackTrace";

    private UncaughtExceptionHandler mDefaultHandler;

    private Context mContext;
    private Properties mDeviceCrashInfo;

    private CrashHandler(Context context) {
        this.mContext = context;
        this.mDeviceCrashInfo = new Properties();
        // Saved before replacement; calling init twice chains the second instance onto the first.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler init(Context context) {
        CrashHandler crashHandler = new CrashHandler(context);
        return crashHandler;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        String string = getThrowableMessage(ex);
        // A null or empty trace skips the file write and goes straight to the earlier handler.
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        LogFileMan.writeToSDCard("demo", string);
        return filterException(ex);
    }

    private String getThrowableMessage(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace already includes "Caused by" sections; the loop then prints each cause
        // again as its own trace.
        ex.printStackTrace(printWriter);
        Throwable thr = ex.getCause();

        while (thr != null) {
            thr.printStackTrace(printWriter);
            thr = thr.getCause();
        }
        String result = stringWriter.toString();
        printWriter.close();
        return result;
    }

    private boolean filterException(Throwable ex) {
        return false;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logging runs first so the file is written before the earlier handler, which may end the
        // process, gets control.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

}
