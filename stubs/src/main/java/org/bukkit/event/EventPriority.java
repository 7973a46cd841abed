// Stand-in for the Bukkit API's org.bukkit.event.EventPriority: listeners run from LOWEST to
// MONITOR. Not the real server API.
package org.bukkit.event;

public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
