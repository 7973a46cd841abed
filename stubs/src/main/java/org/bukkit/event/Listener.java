// Stand-in for the Bukkit API's org.bukkit.event.Listener. Not the real server API.
package org.bukkit.event;

public interface Listener {
}
