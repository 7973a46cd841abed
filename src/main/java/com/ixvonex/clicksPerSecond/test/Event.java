/*
 * Feeds player input into the click test: on construction the listener registers itself with the
 * plugin manager, click events are passed to TestUtils.addClick, and quitting drops the player's
 * session entries from the shared maps in ClicksPerSecond.
 */
package com.ixvonex.clicksPerSecond.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.file.Config;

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
    // Removing the playerClicks entry marks the session as gone, so start accepts a new test and
    // the start title loop cancels itself.
    if (ClicksPerSecond.playerClicks.containsKey(event.getPlayer().getUniqueId())) {
      ClicksPerSecond.playerClicks.remove(event.getPlayer().getUniqueId());
    }
    if (ClicksPerSecond.locationBefore.containsKey(event.getPlayer().getUniqueId())) {
      ClicksPerSecond.locationBefore.remove(event.getPlayer().getUniqueId());
    }
  }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onClick(PlayerInteractEvent event) {
    TestUtils testUtils = new TestUtils();
    Action action = event.getAction();
    // Right clicks on blocks or air count only when enableRightClick is set, and left clicks count
    // only in the air; addClick itself ignores players without a running test.
    if ((action.equals(Action.RIGHT_CLICK_BLOCK) || action.equals(Action.RIGHT_CLICK_AIR)) && Config.getBoolean("enableRightClick")) {
      testUtils.addClick(event.getPlayer(), action);
    }
    if (action.equals(Action.LEFT_CLICK_AIR)) {
      testUtils.addClick(event.getPlayer(), action);
    }
  }
}
