/*
 * Handles the stats subcommand by checking permission and argument count, resolving the named
 * player as an offline player and fetching their right-click, left-click and hack records through
 * the API with the configured save type. Each record's place, CPS, date and time fill the
 * playerStats config template. A player who has never joined, or whose CPS is 0.0 in all three
 * records, gets the notFound message instead. Every path returns true, so Bukkit never shows the
 * command's usage text.
 */
package com.ixvonex.clicksPerSecond.bukkit.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Stats {

    /**
     * args[0] holds the subcommand word, so exactly two elements are accepted: the subcommand and
     * the player name.
     */
    public boolean execute(CommandSender sender, String[] args) {
        //Check for permission
        if (!sender.hasPermission("cps.admin.stats")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("noPermission")));
            return true;
        }

        //Specify a player
        if (args.length == 1) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("specifyPlayer")));
            return true;
        }
        //Too many arguments
        else if (args.length > 2) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("tooManyArgs")));
            return true;
        }

        //Check if the player has ever joined the server
        if (!Bukkit.getServer().getOfflinePlayer(args[1]).hasPlayedBefore()) {
            // The same notFound message covers both an unknown name and a player with no recorded
            // scores.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("notFound").replace("{player}", args[1])));
            return true;
        }

        //Get the offline player
        OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[1]);

        //Get player data for right clickers
        Object[] dataR = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.RIGHT, ClicksPerSecond.saveType);
        //Get player data for left clickers
        Object[] dataL = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.LEFT, ClicksPerSecond.saveType);
        //Get player data for hackers
        Object[] dataH = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.HACK, ClicksPerSecond.saveType);

        //Check if the player is on the list
        if (dataR[1].equals(0.0) && dataL[1].equals(0.0) && dataH[1].equals(0.0)) {
            // Reached only when all three CPS values equal 0.0, which counts as the player having
            // no entry. equals(0.0) compares against a boxed Double, so an element stored as
            // another numeric type would not match.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("notFound").replace("{player}", args[1])));
            return true;
        }

        //Get the stats string with fixed variables
        String toSend = Config.getString("playerStats")
                .replace("{player}", player.getName())
                .replace("{place_R}", String.valueOf(dataR[0]))
                .replace("{place_L}", String.valueOf(dataL[0]))
                .replace("{place_H}", String.valueOf(dataH[0]))
                .replace("{date_R}", String.valueOf(dataR[2]))
                .replace("{time_R}", String.valueOf(dataR[3]))
                .replace("{date_L}", String.valueOf(dataL[2]))
                .replace("{time_L}", String.valueOf(dataL[3]))
                .replace("{date_H}", String.valueOf(dataH[2]))
                .replace("{time_H}", String.valueOf(dataH[3]));

        //Check if decimal CPS is saved
        if (Config.getBoolean("saveDecimalCPS")) {
            //Display player stats
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    toSend.replace("{CPS_R}", String.valueOf(dataR[1]))
                            .replace("{CPS_L}", String.valueOf(dataL[1]))
                            .replace("{CPS_H}", String.valueOf(dataH[1]))));
        }
        //Return integers instead
        else {
            // The CPS goes through String.valueOf and parseDouble, so any element whose text
            // parses as a number works; the int cast truncates toward zero, turning 12.9 into 12.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    toSend.replace("{CPS_R}", "" + (int) Double.parseDouble(String.valueOf(dataR[1])))
                            .replace("{CPS_L}", "" + (int) Double.parseDouble(String.valueOf(dataL[1])))
                            .replace("{CPS_H}", "" + (int) Double.parseDouble(String.valueOf(dataH[1])))));
        }

        return true;
    }

}
