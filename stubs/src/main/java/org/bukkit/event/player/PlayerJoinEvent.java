// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerJoinEvent. Not the real server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
