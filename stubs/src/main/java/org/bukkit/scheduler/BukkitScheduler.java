// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler: tasks run on server ticks,
// 20 a second; asynchronous ones on other threads. Not the real server API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
}
