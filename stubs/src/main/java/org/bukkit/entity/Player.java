// Stand-in for the Bukkit API's org.bukkit.entity.Player: only the members the plug-in calls.
// Not the real server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    Location getLocation();

    boolean teleport(Location location);

    void playSound(Location location, Sound sound, float volume, float pitch);

    /** Times are in ticks. */
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
