package com.ixvonex.clicksPerSecond.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.NMS;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Shows a title and subtitle with the live click count for one player until cancel is called. When
 * both texts are empty, no task is created and task stays null.
 */
class TestTitle {
    //Task
    private BukkitTask task;

    //Create the new test title instance
    TestTitle(Player player, String title, String subTitle) {
        //Create reflection instance
        NMS reflection = new NMS();

        //If both messages are empty - do not continue
        if(!title.equals("") || !subTitle.equals("")) {
            //Create task
            task = new BukkitRunnable() {
                // Runs every tick from the first tick, so {clicks} is re-read and the title resent
                // each tick.
                @Override
                public void run() {
                    //Get clicks
                    int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());

                    //Send the test title
                    reflection.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, 3, 0);
                }
            }.runTaskTimer(ClicksPerSecond.getPlugin(), 0L, 1L);
        }
    }

    //Cancel this task
    void cancel() {
        //Check whether there is a task to cancel
        if(task != null) task.cancel();
    }
}
