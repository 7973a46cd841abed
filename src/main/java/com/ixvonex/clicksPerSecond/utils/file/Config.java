/*
 * Gives typed reads and saving for the plugin's shared config object, held in a static field on
 * ClicksPerSecond. Every getter checks that the key exists and has the right type, and returns a
 * fallback otherwise (false, 0, "" or a one-element list holding ""), so callers get a default
 * rather than an exception.
 */
package com.ixvonex.clicksPerSecond.utils.file;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import java.util.Arrays;
import java.util.List;

public class Config {

    public static void save() {
        try {
            ClicksPerSecond.config.save(ClicksPerSecond.configFile);
        } catch (Exception e) {
            // A failed save is only printed and never reaches the caller, so in-memory changes can
            // silently go unsaved.
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(String path) {

        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isBoolean(path)) {
            return ClicksPerSecond.config.getBoolean(path);
        }
        return false;
    }

    public static int getInt(String path) {

        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isInt(path)) {
            return ClicksPerSecond.config.getInt(path);
        }
        return 0;
    }

    public static double getDouble(String path) {

        // Whole numbers pass too, so a value written as 5 reads as 5.0 instead of falling back to
        // 0.
        if (ClicksPerSecond.config.contains(path) && (ClicksPerSecond.config.isDouble(path) || ClicksPerSecond.config.isInt(path))) {
            return ClicksPerSecond.config.getDouble(path);
        }
        return 0;
    }

    public static String getString(String path) {

        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isString(path)) {
            return ClicksPerSecond.config.getString(path);
        }
        return "";
    }

    public static List<String> getStringList(String path) {

        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isList(path)) {
            return ClicksPerSecond.config.getStringList(path);
        }
        // The fallback is a fixed-size list with one empty string, not an empty list; callers
        // looping over it see one blank element, and add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList("");

    }

}
