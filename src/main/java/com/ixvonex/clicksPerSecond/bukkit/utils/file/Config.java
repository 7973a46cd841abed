/*
 * Reads typed values from the plugin's shared config object and writes it back to its file with
 * save. Each getter checks both that the path exists and that it holds the right type, and
 * otherwise falls back to false, 0, an empty string, or a list holding a single empty string.
 */
package com.ixvonex.clicksPerSecond.bukkit.utils.file;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import java.util.Arrays;
import java.util.List;

public class Config {

    public static void save(){
        // Errors while writing are printed and swallowed, so callers cannot tell whether the file
        // was saved.
        try {
            ClicksPerSecond.config.save(ClicksPerSecond.configFile);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static boolean getBoolean(String path){
        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isBoolean(path)){
            return ClicksPerSecond.config.getBoolean(path);
        } else {
            return false;
        }
    }

    public static int getInt(String path){
        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isInt(path)){
            return ClicksPerSecond.config.getInt(path);
        } else {
            return 0;
        }
    }

    public static double getDouble(String path){
        // Whole numbers are accepted too, so a value stored as 5 reads as 5.0 instead of falling
        // back to 0.
        if (ClicksPerSecond.config.contains(path) && (ClicksPerSecond.config.isDouble(path) || ClicksPerSecond.config.isInt(path))){
            return ClicksPerSecond.config.getDouble(path);
        } else {
            return 0;
        }
    }

    public static String getString(String path){
        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isString(path)){
            return ClicksPerSecond.config.getString(path);
        } else {
            return "";
        }
    }

    public static List<String> getStringList(String path){
        if (ClicksPerSecond.config.contains(path) && ClicksPerSecond.config.isList(path)){
            return ClicksPerSecond.config.getStringList(path);
        } else {
            return Arrays.asList("");
        }
    }
}
