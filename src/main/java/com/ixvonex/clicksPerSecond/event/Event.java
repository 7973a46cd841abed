/*
 * Listens for player interactions and quits. Qualifying clicks go to ClickEvent, which counts them
 * only for players who already have an entry in Data.playerClicks. Leaving the server removes that
 * player's click count. The listener registers itself when constructed, so creating one instance
 * is enough to wire it up.
 */
package com.ixvonex.clicksPerSecond.event;

import com.ixvonex.clicksPerSecond.Data;
import com.ixvonex.clicksPerSecond.ClicksPerSecond;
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

    public Event(){
        // Registers using the plugin held in ClicksPerSecond.plugin, so that field must be set
        // before this is constructed.
        Bukkit.getPluginManager().registerEvents(this, ClicksPerSecond.plugin);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        // Only playerClicks is cleared here; the player's playerTestType and lastClick entries
        // stay.
        if (Data.playerClicks.containsKey(e.getPlayer().getUniqueId()))
            Data.playerClicks.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(PlayerInteractEvent e){
        // Right clicks on a block or in the air are passed on only when enableRightClick is set in
        // the config.
        if ((e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_AIR)) && Config.getBoolean("enableRightClick"))
            new ClickEvent(e);
        // Left clicks count only in the air; LEFT_CLICK_BLOCK is not passed on.
        if (e.getAction().equals(Action.LEFT_CLICK_AIR))
            new ClickEvent(e);
    }
}
