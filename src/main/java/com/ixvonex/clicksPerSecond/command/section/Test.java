package com.ixvonex.clicksPerSecond.command.section;

import com.ixvonex.clicksPerSecond.Data;
import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.NMS;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Class used for executing cps test command. <P>
 * Used to notify player to starting parameters of test and starting the said test.
 */
public class Test {

    /**
     * Method used to execute the cps test command.
     *
     * @param sender The player who is executing this command.
     */
    public boolean execute(CommandSender sender) {

        // If the authorized command sender isn't player.
        if (!(sender instanceof Player)) {

            // Display "only players" message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("onlyPlayer")));

            // Disable command.
            return true;
        }

        // If the command sender hasn't got the right permission.
        if (!sender.hasPermission("cps.test")) {

            // Display no permission message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("noPermission")));

            // Disable command, as player doesn't have a permission.
            return true;
        }

        // Assign the variable, containing the command sender as player.
        Player player = (Player) sender;

        // If test is already running for specified player, just disable.
        if (Data.playerClicks.containsKey(player.getUniqueId())) {

            // Display the message that test is already running.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("testRunning")));

            // Disable command.
            return true;
        }

        // If the command is allowed, add him to playerClicks HashMap as 0.
        Data.playerClicks.put(player.getUniqueId(), 0);

        // Display beginText.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("begin.chat").replace("{clicks}", Data.playerClicks.get(player.getUniqueId()) + "")));

        // Obtain beginTitle
        String title = Config.getString("begin.title");
        // Title and subtitle are read once, and the runnable below captures them together with
        // player. If both are empty, no task is scheduled. Otherwise the title is sent again every
        // tick from the first tick on, so it stays up while the count is 0, and {clicks} always
        // renders as 0. The task cancels itself only when the count leaves 0 or the UUID is
        // removed from playerClicks, so ending a test must remove that entry. The entry is put
        // before scheduling so the first run finds it.
        String subTitle = Config.getString("begin.subTitle");

        // if Title is not empty or SubTitle.
        if (!title.equals("") || !subTitle.equals("")) {

            // Create a new BukkitRunnable class to schedule methods
            new BukkitRunnable() {

                // Run this method :
                @Override
                public void run() {

                    // If user is still in the list.
                    if (Data.playerClicks.containsKey(player.getUniqueId())) {

                        // Keep showing the title until the first click
                        if (Data.playerClicks.get(player.getUniqueId()) == 0) {

                            // Obtain player clicks.
                            int clicks = Data.playerClicks.get(player.getUniqueId());

                            // Send title to the player.
                            new NMS().sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, 3, 0);

                        } else {

                            // Cancel the current running task.
                            cancel();
                        }

                    } else {

                        // Cancel the current running task.
                        cancel();
                    }
                }

            }.runTaskTimer(ClicksPerSecond.plugin, 0L, 1L);
        }

        // Successful execution.
        return true;
    }

}
