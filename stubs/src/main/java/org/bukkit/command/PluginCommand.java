// Stand-in for the Bukkit API's org.bukkit.command.PluginCommand: a command of plugin.yml and the
// executor the plug-in sets for it. Not the real server API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
