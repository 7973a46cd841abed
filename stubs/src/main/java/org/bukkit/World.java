// Stand-in for the Bukkit API's org.bukkit.World: only the member the plug-in calls.
// Not the real server API.
package org.bukkit;

public interface World {
    String getName();
}
