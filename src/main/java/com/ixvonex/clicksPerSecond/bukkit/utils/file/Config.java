package com.ixvonex.ClicksPerSecond.bukkit.utils.file;

import com.ixvonex.ClicksPerSecond.bukkit.Main;

import java.util.Arrays;
import java.util.List;

public class Config {

    public static void save(){
        try {
            // Write errors are only printed, so callers never learn that the save failed.
            Main.config.save(Main.configFile);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static boolean getBoolean(String path){
        // Absent or non-boolean values read as false.
        if (Main.config.contains(path) && Main.config.isBoolean(path)){
            return Main.config.getBoolean(path);
        } else {
            return false;
        }
    }

    public static int getInt(String path){
        if (Main.config.contains(path) && Main.config.isInt(path)){
            return Main.config.getInt(path);
        } else {
            return 0;
        }
    }

    public static double getDouble(String path){
        // Whole numbers count too, so a stored 3 reads as 3.0 rather than the 0 fallback.
        if (Main.config.contains(path) && (Main.config.isDouble(path) || Main.config.isInt(path))){
            return Main.config.getDouble(path);
        } else {
            return 0;
        }
    }

    public static String getString(String path){
        if (Main.config.contains(path) && Main.config.isString(path)){
            return Main.config.getString(path);
        } else {
            return "";
        }
    }

    public static List<String> getStringList(String path){
        if (Main.config.contains(path) && Main.config.isList(path)){
            return Main.config.getStringList(path);
        } else {
            // The fallback is one empty string, not an empty list.
            return Arrays.asList("");
        }
    }
}
