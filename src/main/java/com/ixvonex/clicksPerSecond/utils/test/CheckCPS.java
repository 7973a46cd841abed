/*
 * Schedules the end-of-test check for one player. After the configured duration in seconds, the
 * click count is divided by that duration and compared with allowed.CPS. A result over the limit
 * is logged through ReadWriteScoreboard.hack and triggers the configured console command. A player
 * with the bypass permission instead ends the test without saving a top score.
 */
package com.ixvonex.clicksPerSecond.utils.test;

import com.ixvonex.clicksPerSecond.Data;
import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.ReadWriteScoreboard;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CheckCPS {

    CheckCPS(Player player){
        // Config values are read once at the start, so a reload during a running test does not
        // change that test's length or limit.
        int duration = Config.getInt("duration");
        double allowedCPS = Config.getDouble("allowed.CPS");
        // Bukkit runs 20 ticks per second, so the task is delayed duration * 20 ticks, e.g. 100
        // for 5 seconds.
        new BukkitRunnable() {
            @Override
            public void run(){
                if (!player.isOnline())
                    return;
                // With duration 5 and 37 counted clicks, CPS is 7.4; playerClicks must still hold
                // the player's entry here.
                double CPS = (double)Data.playerClicks.get(player.getUniqueId()) / duration;
                if (CPS > allowedCPS){
                    if (!player.hasPermission("cps.bypass.autoClick")){
                        ReadWriteScoreboard.hack(player, CPS);
                        String command = Config.getString("allowed.command").replace("{player}", player.getName());
                        if (Config.getBoolean("saveDecimalCPS"))
                            command = command.replace("{CPS}", CPS + "");
                        else
                            command = command.replace("{CPS}", (int) CPS + "");
                        // An empty command string skips dispatching, but the hack entry has
                        // already been saved.
                        if (!command.equals(""))
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', command));
                    }
                    else
                        new EndOfTest(player, false);
                }
                else{
                    // Passing true lets EndOfTest save a new personal best to the top list.
                    new EndOfTest(player, true);
                }
            }
        }.runTaskLater(ClicksPerSecond.plugin, duration * 20L);
    }
}
