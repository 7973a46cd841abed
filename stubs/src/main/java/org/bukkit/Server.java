// Stand-in for the Bukkit API's org.bukkit.Server: only the members the plug-in calls.
// Not the real server API.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);

    /** A name that never joined gives a player who has not played before. */
    OfflinePlayer getOfflinePlayer(String name);

    /** An unknown UUID gives a player whose name is null. */
    OfflinePlayer getOfflinePlayer(UUID uuid);

    ConsoleCommandSender getConsoleSender();

    /** Null when no world has that name. */
    World getWorld(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
