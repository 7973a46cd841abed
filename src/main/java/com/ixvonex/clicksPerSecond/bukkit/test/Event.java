/*
 * Feeds click events into the click test kept in the static maps of ClicksPerSecond. Each interact
 * goes to a fresh TestUtils, which has no fields, and quitting drops the player's count and saved
 * start location. Registration happens in the constructor.
 */
package com.ixvonex.clicksPerSecond.bukkit.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Event implements Listener {

	public Event() {
		Bukkit.getPluginManager().registerEvents(this, ClicksPerSecond.plugin);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// Only these two entries are cleared here; the other per-player maps keep their values.
		if(ClicksPerSecond.playerClicks.containsKey(event.getPlayer().getUniqueId())) ClicksPerSecond.playerClicks.remove(event.getPlayer().getUniqueId());
		if(ClicksPerSecond.locationBefore.containsKey(event.getPlayer().getUniqueId())) ClicksPerSecond.locationBefore.remove(event.getPlayer().getUniqueId());
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onClick(PlayerInteractEvent event) {
		TestUtils testUtils = new TestUtils();

		Action action = event.getAction();

		// Right clicks on blocks or air count only when enableRightClick is set, while left clicks
		// count only in the air, so a left click on a block is ignored.
		if((action.equals(Action.RIGHT_CLICK_BLOCK) || action.equals(Action.RIGHT_CLICK_AIR)) && Config.getBoolean("enableRightClick")) testUtils.addClick(event.getPlayer(), action);
		if(action.equals(Action.LEFT_CLICK_AIR)) testUtils.addClick(event.getPlayer(), action);
	}

}
