// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerQuitEvent. Not the real server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
