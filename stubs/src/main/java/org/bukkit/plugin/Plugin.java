// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: only the members the plug-in and the
// stand-in server call. Not the real server API.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
