/*
 * Each getInstance call reads build.prop from the system root directory into a new Properties
 * object. Lookups then query only that snapshot.
 */
package com.privetro.meixiuxiu.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build.prop, read to tell vendor ROMs apart.
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    /**
     * Nothing is cached: every call reopens and reparses the file, and a missing or unreadable
     * file reaches the caller as an IOException.
     */
    public static BuildProperties getInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
