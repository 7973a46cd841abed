// Stand-in for the Bukkit API's org.bukkit.command.CommandExecutor. Not the real server API.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
