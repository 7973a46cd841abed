// Stand-in for the Bukkit API's org.bukkit.command.Command: what an executor is handed.
// Not the real server API.
package org.bukkit.command;

public abstract class Command {
}
