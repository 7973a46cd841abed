/*
 * Feeds player interactions into click tracking and drops a player's entry in Data.playerClicks
 * when they quit; constructing one instance registers both handlers.
 */
package com.ixvonex.clicksPerSecond;

import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.test.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Event implements Listener {

    /**
     * ClicksPerSecond.plugin must already be set before construction, because registration uses
     * it.
     */
    Event(){
        Bukkit.getPluginManager().registerEvents(this, ClicksPerSecond.plugin);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event){
        if (Data.playerClicks.containsKey(event.getPlayer().getUniqueId())) Data.playerClicks.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(PlayerInteractEvent event){
        // Right clicks, on a block or in air, create a ClickEvent only while the enableRightClick
        // setting is true.
        if ((event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || event.getAction().equals(Action.RIGHT_CLICK_AIR)) && Config.getBoolean("enableRightClick")) new ClickEvent(event);
        // Left clicks count only in air, with no setting check; left clicks on blocks create no
        // ClickEvent.
        if (event.getAction().equals(Action.LEFT_CLICK_AIR)) new ClickEvent(event);
    }
}
