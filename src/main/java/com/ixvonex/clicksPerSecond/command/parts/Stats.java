/*
 * Shows one player's results on all three boards for /cps stats <player>. On a background thread
 * it checks the permission, the argument count and that the name has played on the server. When
 * MySQL is the save type, it also checks that the connection is up. It then fetches the right,
 * left and hack rows through ClicksPerSecondAPI from the active save type and fills the
 * message.playerStats template with them.
 */
package com.ixvonex.clicksPerSecond.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Stats {

    /**
     * Executes command
     * @param sender Command Sender
     * @param args Command arguments
     * @return True
     */
    public boolean execute(CommandSender sender, String[] args) {
        // Runs off the calling thread, so execute returns true before any reply is sent.
        CompletableFuture.runAsync(() -> {
            if(!sender.hasPermission("cps.admin.stats") && !sender.hasPermission("cps.admin.*") && !sender.hasPermission("cps.*")){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
                return;
            }
            if(args.length != 2){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
                return;
            }
            if(!Bukkit.getServer().getOfflinePlayer(args[1]).hasPlayedBefore()){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.notFound").replace("{player}", args[1])));
                return;
            }
            // The reconnecting state only blocks the lookup when MySQL is the active save type;
            // YML storage is read regardless.
            if(ClicksPerSecond.getSaveType() == SaveType.MYSQL && MySQL.isReconnecting()){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.connectionFailed")));
                return;
            }
            OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[1]);

            // As used here, each row holds the place at index 0, the CPS at 1, the date at 2 and
            // the time at 3.
            Object[] dataR = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.RIGHT, ClicksPerSecond.getSaveType());
            Object[] dataL = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.LEFT, ClicksPerSecond.getSaveType());
            Object[] dataH = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.HACK, ClicksPerSecond.getSaveType());
            // A player is reported as not found only when all three CPS values equal 0.00; a
            // result on any one board is enough to show the stats.
            if(dataR[1].equals(0.00) && dataL[1].equals(0.00) && dataH[1].equals(0.00)){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.notFound").replace("{player}", args[1])));
                return;
            }
            // Fills {player} and the place, date and time tokens for each board suffix R, L and H;
            // the CPS tokens are filled below.
            String toSend = ClicksPerSecond.getConfiguration().getString("message.playerStats").replace("{player}", player.getName()).replace("{place_R}", String.valueOf(dataR[0]))
                    .replace("{place_L}", String.valueOf(dataL[0])).replace("{place_H}", String.valueOf(dataH[0])).replace("{date_R}", String.valueOf(dataR[2]))
                    .replace("{time_R}", String.valueOf(dataR[3])).replace("{date_L}", String.valueOf(dataL[2])).replace("{time_L}", String.valueOf(dataL[3]))
                    .replace("{date_H}", String.valueOf(dataH[2])).replace("{time_H}", String.valueOf(dataH[3]));
            if(ClicksPerSecond.isSaveDecimalCPS()){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', toSend.replace("{CPS_R}", String.valueOf(dataR[1])).replace("{CPS_L}", String.valueOf(dataL[1]))
                        .replace("{CPS_H}", String.valueOf(dataH[1]))));
            }else {
                // With decimals off, each CPS is parsed from its string form and truncated, so
                // 9.85 is shown as 9.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', toSend.replace("{CPS_R}", "" + (int)Double.parseDouble(String.valueOf(dataR[1]))).replace("{CPS_L}", "" + (int)Double.parseDouble(String.valueOf(dataL[1])))
                        .replace("{CPS_H}", "" + (int)Double.parseDouble(String.valueOf(dataH[1])))));
            }
        });
        return true;
    }
}
