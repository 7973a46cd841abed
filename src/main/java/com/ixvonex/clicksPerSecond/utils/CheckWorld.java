/*
 * Decides whether a command sender may use the feature in its current world. A sender passes with
 * the bypass permission, when the worlds list holds only "*", or when it is not a player;
 * otherwise the player's world name must be in the list.
 */
package com.ixvonex.clicksPerSecond.utils;

import com.ixvonex.clicksPerSecond.utils.file.Config;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CheckWorld {

    public static boolean check(CommandSender sender){
        if (sender.hasPermission("cps.bypass.world"))
            return true;
        List<String> worlds = Config.getStringList("worlds");
        // The wildcard works only as the sole entry; with ["*", "world"], "*" is matched like a
        // world name.
        if (worlds.size() == 1 && worlds.get(0).equals("*"))
            return true;
        if (!(sender instanceof Player))
            return true;
        if (worlds.contains(((Player) sender).getLocation().getWorld().getName()))
            return true;
        else
            return false;
    }
}
