/*
 * Applies the configured sound and teleport for a stage of the click test, where path is a config
 * prefix such as begin or end passed by TestUtils. Each method does nothing unless the stage's
 * flag is set, and reports a bad config value to the player rather than throwing.
 */
package com.ixvonex.clicksPerSecond.bukkit.utils;

import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerUtil {

	public static void playSound(Player player, String path) {
		if(!Config.getBoolean(path + ".playSound.play")) return;

		String sound = Config.getString(path + ".playSound.sound");

		try {
			// An unknown sound name makes Sound.valueOf throw, which lands in the catch and names
			// the bad value to the player; volume and pitch are fixed at 1.
			player.playSound(player.getLocation(), Sound.valueOf(sound), 1, 1);
		}catch(Exception ex) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("invalidSound").replace("{sound}", sound)));
		}
	}

	public static void teleport(Player player, String path) {
		if(!Config.getBoolean(path + ".teleport.teleport")) return;

		// Any exception while reading or applying the location sends invalidLocation instead of
		// propagating.
		try {
			World world = Bukkit.getServer().getWorld(Config.getString(path + ".teleport.world"));
			double x = Config.getDouble(path + ".teleport.x");
			double y = Config.getDouble(path + ".teleport.y");
			double z = Config.getDouble(path + ".teleport.z");
			float yaw = (float) Config.getDouble(path + ".teleport.yaw");
			float pitch = (float) Config.getDouble(path + ".teleport.pitch");

			player.teleport(new Location(world, x, y, z, yaw, pitch));
		}catch(Exception ex) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("invalidLocation")));
		}
	}

}
