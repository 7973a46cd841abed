// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: only the members the plug-in
// calls. Not the real server API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Every method of the listener marked with EventHandler receives the events of its parameter's type. */
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);

    /** Calls onDisable, cancels the plug-in's tasks and drops its listeners. */
    void disablePlugin(Plugin plugin);
}
