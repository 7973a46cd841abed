// Stand-in for the Bukkit API's org.bukkit.event.Event: what a listener method receives.
// Not the real server API.
package org.bukkit.event;

public abstract class Event {
}
