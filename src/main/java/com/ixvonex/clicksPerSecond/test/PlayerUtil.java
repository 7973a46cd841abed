package com.ixvonex.clicksPerSecond.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Applies optional per-section config actions to a player; path is the section prefix and each
 * action has its own enable flag.
 */
class PlayerUtil {
    //Play sound
    void playSound(Player player, String path) {
        //Stop if the sound section is disabled
        if(!ClicksPerSecond.getConfiguration().getBoolean(path + ".playSound.enable")) return;
        //Get sound
        String sound = ClicksPerSecond.getConfiguration().getString(path + ".playSound.sound");

        // Sound.valueOf throws for a name not in the Sound enum; the error is printed so a bad
        // config entry does not stop the caller. Volume and pitch are both 1.
        try {
            //Play the sound
            player.playSound(player.getLocation(), Sound.valueOf(sound), 1f, 1f);
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }

    //Teleport
    void teleport(Player player, String path) {
        //Stop if the teleport section is disabled
        if(!ClicksPerSecond.getConfiguration().getBoolean(path + ".teleport.enable")) return;

        //Config instance
        FileConfiguration config = ClicksPerSecond.getConfiguration();

        // getWorld gives null for an unknown world name. Any exception here is printed, not
        // thrown. Missing coordinate keys read as 0.0.
        try {
            //Get the world
            World world = Bukkit.getServer().getWorld(config.getString(path + ".teleport.world"));
            //Get the coordinates
            double x = config.getDouble(path + ".teleport.x");
            double y = config.getDouble(path + ".teleport.y");
            double z = config.getDouble(path + ".teleport.z");
            //Get the rotation
            float yaw = (float) config.getDouble(path + ".teleport.yaw");
            // The config stores rotation as doubles; Location takes floats.
            float pitch = (float) config.getDouble(path + ".teleport.pitch");

            //Teleport the player
            player.teleport(new Location(world, x, y, z, yaw, pitch));
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }
}
