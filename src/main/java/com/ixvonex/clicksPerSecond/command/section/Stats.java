package com.ixvonex.clicksPerSecond.command.section;

import com.ixvonex.clicksPerSecond.utils.ReadWriteScoreboard;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Class used for executing stats command.
 * Used to obtain player specified information about the tests that he performed.
 */
public class Stats {

    /**
     * Method used to execute the stats command.
     *
     * @param sender The player who is executing this command, used for output.
     *
     * @param args     Command additional arguments.
     */
    public boolean execute(CommandSender sender, String[] args) {

        // If the command sender hasn't got the right permission.
        if (!sender.hasPermission("cps.admin.stats")) {

            // Display no permission message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("noPermission")));

            // Disable the command, as player doesn't have a permission.
            return true;
        }

        // If not enough arguments were specified.
        if (args.length == 1) {

            // Display specify player message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("specifyPlayer")));

            // Disable command
            return true;
        }

        // If there were specified too many arguments.
        if (args.length > 2) {

            // Display too many arguments message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("tooManyArgs")));

            // Disable command.
            return true;
        }

        // If the player hasn't played before.
        if (!Bukkit.getServer().getOfflinePlayer(args[1]).hasPlayedBefore()) {

            // Display not found message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("notFound").replace("{player}", args[1])));

            // Disable command.
            return true;
        }

        // Obtain the offline player.
        OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[1]);

        // Player data of right click.
        String[] dataR = ReadWriteScoreboard.getPlayerData(player.getUniqueId(), "topR").split(" ");

        // Player data of left click.
        String[] dataL = ReadWriteScoreboard.getPlayerData(player.getUniqueId(), "topL").split(" ");

        // Player data of hacked tests.
        String[] dataH = ReadWriteScoreboard.getPlayerData(player.getUniqueId(), "hack").split(" ");

        // If player doesn't have any data.
        if (dataR[0].equals("0") && dataL[0].equals("0") && dataH[0].equals("0")) {

            // Display not found message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("notFound").replace("{player}", args[1])));

            // Disable command.
            return true;
        }

        // Obtain text to display.
        String send = Config.getString("admin.playerStats").replace("{player}", player.getName()).replace("{place_R}", dataR[0]).replace("{place_L}", dataL[0]).replace("{place_H}", dataH[0]).replace("{date_R}", dataR[2]).replace("{time_R}", dataR[3]).replace("{date_L}", dataL[2]).replace("{time_L}", dataL[3]).replace("{date_H}", dataH[2]).replace("{time_H}", dataH[3]);

        // If decimal numbers are enabled - rounding is disabled
        if (Config.getBoolean("saveDecimalCPS")) {

            // Display correct message with full double parse.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', send.replace("{CPS_R}", dataR[1]).replace("{CPS_L}", dataL[1]).replace("{CPS_H}", dataH[1])));
        } else {

            // Display correct message with integer parse instead of double.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', send.replace("{CPS_R}", ((int) Double.parseDouble(dataR[1])) + "").replace("{CPS_L}", ((int) Double.parseDouble(dataL[1])) + "").replace("{CPS_H}", ((int) Double.parseDouble(dataH[1])) + "")));
        }

        // Successful execution.
        return true;

    }

}
