// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: only the members the plug-in
// calls. Not the real server API.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
