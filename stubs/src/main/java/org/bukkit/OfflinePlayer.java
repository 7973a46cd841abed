// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer: only the members the plug-in calls.
// Not the real server API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();

    boolean isOnline();
}
