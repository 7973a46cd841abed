// Stand-in for the Bukkit API's org.bukkit.command.ConsoleCommandSender. Not the real server API.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
