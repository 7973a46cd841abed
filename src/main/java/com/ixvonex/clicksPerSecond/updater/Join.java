/*
 * Tells staff about plugin updates when they join: the constructor registers the listener, and a
 * joining player who holds any of six admin permissions gets either the update-available or the
 * latest-version message. Both messages have the current and latest versions filled in. Nothing is
 * sent when checkForUpdates returns false or the player holds none of those permissions.
 */
package com.ixvonex.clicksPerSecond.updater;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {
  public Join() {
    Bukkit.getPluginManager().registerEvents(this, ClicksPerSecond.plugin);
  }

  @EventHandler
  public void onJoin(PlayerJoinEvent event) {
    if ((event.getPlayer().hasPermission("cps.admin.copy")) ||
    (event.getPlayer().hasPermission("cps.admin.reload")) ||
    (event.getPlayer().hasPermission("cps.admin.stats")) ||
    (event.getPlayer().hasPermission("cps.admin.topR")) ||
    (event.getPlayer().hasPermission("cps.admin.topL")) ||
    (event.getPlayer().hasPermission("cps.admin.hack"))) {
      // checkForUpdates is the switch for every update notice sent here.
      if (!ClicksPerSecond.updater.checkForUpdates()) {
        return;
      }
      // The current version comes from the plugin description and the latest one from the updater.
      if (ClicksPerSecond.updater.isNewVersionAvailable()) {
        event.getPlayer().sendMessage(
        ChatColor.translateAlternateColorCodes('&',
        ClicksPerSecond.config.getString("updates.messages.update").replace("{current_version}", ClicksPerSecond.plugin.getDescription().getVersion()).replace("{latest_version}", ClicksPerSecond.updater.getLatestVersion())
        ));
      } else {
        event.getPlayer().sendMessage(
        ChatColor.translateAlternateColorCodes('&',
        ClicksPerSecond.config.getString("updates.messages.latest").replace("{current_version}", ClicksPerSecond.plugin.getDescription().getVersion()).replace("{latest_version}", ClicksPerSecond.updater.getLatestVersion())
        ));
      }
    }
  }
}
