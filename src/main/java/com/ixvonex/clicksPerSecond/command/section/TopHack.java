package com.ixvonex.clicksPerSecond.command.section;

import com.ixvonex.clicksPerSecond.command.DisplayStats;
import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Class used for executing top commands. <P>
 * Checks permission and arguments before displaying the top of the specified key.
 */
public class TopHack {

    /**
     * Execute method that sets up everything.
     *
     * @param sender The command sender, used to output message to the player.
     *
     * @param args    Command additional arguments.
     * @param key Key of the top in scoreboard.yml.
     */
    public boolean execute(CommandSender sender, String[] args, String key) {

        // If the command sender hasn't got the right permission.
        if (!sender.hasPermission("cps.admin." + key)) {

            // Display no permission message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("noPermission")));

            // Disable command, because player doesn't have a permission.
            return true;
        }

        // If there were not enough arguments entered.
        if (args.length == 1) {

            // Display specify page message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin.specifyPage")));

            // Disable the rest of the command.
            return true;
        }

        // If there were entered too many arguments.
        if (args.length > 2) {

            // Display "too many arguments" message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("tooManyArgs")));

            // Disable the rest of the command.
            return true;
        }

        // If the scoreboard doesn't contain specified key.
        if (!Scoreboard.contains(key)) {

            // Display nothing message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin.nothing")));

            // Disable command, because TOP is empty.
            return true;
        }

        // Call the class containing display method.
        new DisplayStats().display(sender, args, key);

        // Successful execution.
        return true;
    }

}
