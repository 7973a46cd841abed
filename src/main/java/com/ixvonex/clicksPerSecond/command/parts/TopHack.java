package com.ixvonex.clicksPerSecond.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Sends one page of a scoreboard to the sender, framed by the configured top and bottom lines.
 */
public class TopHack {

    /**
     * Expects args[1] to be the page number, counting from 1; any other argument count is
     * rejected.
     */
    public boolean execute(CommandSender sender, String[] args, ActionType scoreboard) {
        // Runs on the common fork-join pool, so reading the scoreboard (possibly over MySQL) does
        // not hold up the server thread.
        CompletableFuture.runAsync(() -> {
            //No permission
            if(!sender.hasPermission("cps.admin." + scoreboard.getName()) && (!sender.hasPermission("cps.admin.*")) && !sender.hasPermission("cps.*")) {
                // Each rejection sends exactly one message; the return ends only the async task.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
                return;
            }
            //Invalid format
            if(args.length != 2) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
                return;
            }
            //If using MySQL and is reconnecting
            if(ClicksPerSecond.getSaveType() == SaveType.MYSQL && MySQL.isReconnecting()) {
                // A reconnecting MySQL link is refused up front rather than queried.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.connectionFailed")));
                return;
            }
            //Get the scoreboard data
            List<Object[]> list = ClicksPerSecondAPI.getLeaderboard(scoreboard, ClicksPerSecond.getSaveType());

            //How many players/entries per page
            int perPage = ClicksPerSecond.getConfiguration().getInt("display.perPage");

            //Get pages
            int pageValue = getPages(list);

            //Get page and check if the number is valid
            int page = checkPageNumber(pageValue, sender, args);
            // checkPageNumber has already told the sender why. Past here the page is between 1 and
            // pageValue. With perPage 10, page 3 reads entries 20 to 29 and stops early at the
            // list end. Entries follow the getAllData layout: index 1 is the UUID, 2 the CPS, 3
            // the date and 4 the time.
            if(page == -1) return;

            //Send top message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("display." + scoreboard.getName() + ".top").replace("{page}", page + "").replace("{pages}", pageValue + "")));

            //Loop from the beginning for players per page
            for(int i = 0; i < perPage; i++) {
                //Get correct index in the list
                int pos = ((page - 1) * perPage) + i;

                //Break the loop when there are no more positions
                if(pos >= list.size()) break;
                //Get the array with details
                Object[] details = list.get(pos);

                //Get CPS
                String CPS = ClicksPerSecond.isSaveDecimalCPS() ? String.valueOf(details[2]) : (int) ((double) details[2]) + "";
                //Get date
                String date = ClicksPerSecondAPI.convertDateTime("yyyy-MM-dd", ClicksPerSecond.getConfiguration().getString("display.format.date"), String.valueOf(details[3]));
                //Get time
                String time = ClicksPerSecondAPI.convertDateTime("HH:mm:ss", ClicksPerSecond.getConfiguration().getString("display.format.time"), String.valueOf(details[4]));
                //Get message
                String message = ClicksPerSecond.getConfiguration().getString("display." + scoreboard.getName() + ".line")
                        .replace("{player}", Bukkit.getOfflinePlayer((UUID) details[1]).getName())
                        .replace("{CPS}", CPS).replace("{date}", date).replace("{time}", time).replace("{place}", (pos + 1) + "");

                //Send message
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }

            //Send the bottom message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("display." + scoreboard.getName() + ".bottom")));
        });
        // Always returns true, before the async task has checked permission or format.
        return true;
    }

    //Check page number - returns -1 when the number is invalid (or the scoreboard is empty)
    private static int checkPageNumber(int pageValue, CommandSender sender, String[] args) {
        // The checks run in order: parse, then below 1, then empty board, then past the last page.
        // A bad number on an empty board therefore reports pageNumber, not nothing.
        int page;
        //Invalid page number
        try {
            //Get page from args
            page = Integer.parseInt(args[1]);
        }
        catch(Exception ex) {
            //Send message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.pageNumber")));
            //Return invalid number
            return -1;
        }
        //Invalid page number
        if(page < 1) {
            //Send message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.pageNumber")));
            //Return invalid number
            return -1;
        }

        //Nothing to display
        if(pageValue == 0) {
            //Send message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.nothing")));
            //Return invalid number
            return -1;
        }
        //Number bigger than page value
        if(page > pageValue) {
            //Send message
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.pageBigger").replace("{page}", page + "").replace("{pages}", pageValue + "")));
            //Return invalid number
            return -1;
        }

        // Only reached with 1 <= page <= pageValue; every -1 path above has sent its own message.
        return page;
    }

    //Get how many pages are there
    private static int getPages(List<Object[]> scoreboard) {
        //How many records can be on one page
        int perPage = ClicksPerSecond.getConfiguration().getInt("display.perPage");

        //Check whether the list is empty
        if(scoreboard.size() == 0) return 0;
        //Get pages
        int pageValue = scoreboard.size() / perPage;
        //There are some records left for an incomplete page
        if(scoreboard.size() % perPage > 0) pageValue++;
        // This is the ceiling of size / perPage: 25 records with perPage 10 give 2 full pages plus
        // 1, so 3. An empty list gives 0. perPage must be positive, or the division throws on a
        // non-empty list.
        return pageValue;
    }
}
