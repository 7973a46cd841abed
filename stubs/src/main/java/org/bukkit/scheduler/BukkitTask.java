// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitTask. Not the real server API.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
