/*
 * Every call opens the file in append mode, creating the log directory first if needed, and writes
 * a timestamp line followed by the text. A write failure is printed and otherwise ignored.
 */
package com.privetro.meixiuxiu.utils.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends log text (crash traces from CrashHandler) to log/&lt;name&gt;.log on external storage.
 */
public class LogFileMan {

    public static void writeToSDCard(String name, String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), "log");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, name + ".log"), true)) {
            writer.write(new Date() + "\n" + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
