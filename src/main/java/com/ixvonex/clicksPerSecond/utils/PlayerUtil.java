/*
 * Plays a sound or teleports a player using settings read from Config under a caller-given path
 * prefix, each action switched on by its own boolean flag under that prefix. When the sound name
 * or location cannot be used, the player instead gets a message from config, with '&' color codes
 * translated.
 */
package com.ixvonex.clicksPerSecond.utils;

import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerUtil {

    public static void playSound(Player p, String path) {

        if (!Config.getBoolean(path + ".playSound.play"))
            return;

        String sound = Config.getString(path + ".playSound.sound");

        try {
            // Sound.valueOf throws IllegalArgumentException when the configured name matches no
            // constant, for example an empty string from a missing key, and that lands in the
            // catch below.
            p.playSound(p.getLocation(), Sound.valueOf(sound), 1, 1);

        } catch (Exception e) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("invalidSound").replace("{sound}", sound)));
        }
    }

    public static void teleport(Player p, String path) {

        if (!Config.getBoolean(path + ".teleport.teleport"))
            return;

        try {
            World w = Bukkit.getServer().getWorld(Config.getString(path + ".teleport.world"));
            double x = Config.getDouble(path + ".teleport.x");
            double y = Config.getDouble(path + ".teleport.y");
            double z = Config.getDouble(path + ".teleport.z");
            // Yaw and pitch are read as doubles and narrowed to float because Location takes
            // floats; a missing coordinate key reads as 0 through Config.getDouble.
            float yaw = (float) Config.getDouble(path + ".teleport.yaw");
            float pitch = (float) Config.getDouble(path + ".teleport.pitch");

            Location loc = new Location(w, x, y, z, yaw, pitch);
            p.teleport(loc);
        } catch (Exception e) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("invalidLocation")));
        }
    }
}
