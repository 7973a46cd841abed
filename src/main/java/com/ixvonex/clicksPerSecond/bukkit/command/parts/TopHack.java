package com.ixvonex.clicksPerSecond.bukkit.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Prints one page of a leaderboard for right clicks, left clicks or hacks.
 */
public class TopHack {

    /**
     * The permission node is built from the leaderboard key, for example cps.admin.topR. Expects
     * exactly "<subcommand> <page>".
     */
    public boolean execute(CommandSender sender, String[] args, ActionType actionType) {
        //Check for permission
        if (!sender.hasPermission("cps.admin." + getPath(actionType))) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("noPermission")));
            return true;
        }

        //Specify a page
        if (args.length == 1) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("specifyPage")));
            return true;
        }
        //Too many arguments
        else if (args.length > 2) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("tooManyArgs")));
            return true;
        }

        //Display the page
        display(sender, args, actionType);

        return true;
    }

    /**
     * The leaderboard is fetched twice: once in getPages and again here. The page is validated
     * against the first fetch. {place} is the position in the whole list + 1.
     */
    public void display(CommandSender sender, String[] args, ActionType actionType) {
        //Get the string
        String path = getPath(actionType);

        //Get players per page
        int perPage = Config.getInt("admin.perPage");

        //Get the maximum page number
        int pageValue = getPages(actionType);

        //Check the page number
        int page = checkPageNumber(pageValue, sender, args);

        //Abort the command if there was an error
        if (page == -1)
            return;

        //Display the top
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin." + path + ".top")
                .replace("{page}", "" + page)
                .replace("{pages}", "" + pageValue)));

        //Get sorted player data ::
        //0 - Place
        //1 - UUID
        //2 - CPS
        //3 - Date
        //4 - Time
        List<Object[]> list = ClicksPerSecondAPI.getLeaderboard(actionType, ClicksPerSecond.saveType);
        //Check if size is 0
        if (list.size() == 0) {
            // checkPageNumber already rejects a board with no records. This branch is reached only
            // if the list emptied between the two fetches.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("nothing")));
            return;
        }

        //Loop through the records
        for (int index = 0; index < perPage; index++) {
            //Check if new index is in bounds
            int pos = (page - 1) * perPage + index;
            // The last page may be short. For example, with 23 records, perPage 10 and page 3,
            // positions 20 to 29 are tried and the loop stops at 23.
            if (pos >= list.size())
                break;

            //Get record index data
            Object[] details = list.get(pos);
            //Fix the CPS
            String CPS = "";
            // The cast below requires the stored CPS to be a Double. In non-decimal mode the
            // fraction is truncated.
            if (Config.getBoolean("saveDecimalCPS"))
                CPS = String.valueOf(details[2]);
            else CPS = "" + (int) ((double) details[2]);
            //Fix the date
            String date = ClicksPerSecondAPI.convertDateTime("yyyy-MM-dd",
                    Config.getString("admin.time.date"),
                    String.valueOf(details[3]));
            //Fix the time
            String time = ClicksPerSecondAPI.convertDateTime("HH:mm:ss",
                    Config.getString("admin.time.time"),
                    String.valueOf(details[4]));
            //Build the record message
            String message = Config.getString("admin." + path + ".format")
                    .replace("{player}", Bukkit.getOfflinePlayer((UUID) details[1]).getName())
                    .replace("{CPS}", CPS)
                    .replace("{date}", date)
                    .replace("{time}", time)
                    .replace("{place}", "" + (pos + 1));

            //Display record
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }

        //Display bottom
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                Config.getString("admin." + path + ".bottom")));
    }

    //Check the given page number. Returns -1 if there was an error and the page number otherwise
    private static int checkPageNumber(int pageValue, CommandSender sender, String[] args) {
        //Try to parse the page number
        int page;
        try {
            // Any parse failure is shown as the pageNumber message. This covers non-numeric text
            // and values outside the int range.
            page = Integer.parseInt(args[1]);
        } catch (Exception ex) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("pageNumber")));
            return -1;
        }

        //Reject zero or negative page number
        if (page < 1) {
            // Zero and negative pages are rejected before the empty-board check, so "0" gets the
            // pageNumber message even on an empty board.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("pageNumber")));
            return -1;
        }

        //Check if there were no records
        if (pageValue == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("nothing")));
            return -1;
        }

        //Check if page number is bigger than the page count
        if (page > pageValue) {
            // Pages are 1-based, and the last valid page is pageValue.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("pageBigger").replace("{page}", "" + page).replace("{pages}", "" + pageValue)));
            return -1;
        }

        //Return the original page number
        return page;
    }

    /**
     * This is ceiling division. For example, 23 records with perPage 10 gives 23 / 10 = 2 plus 1
     * for the remainder 3, so 3 pages. A perPage of 0 throws ArithmeticException.
     */
    private static int getPages(ActionType actionType) {
        //Get players per page
        int perPage = Config.getInt("admin.perPage");

        //Get player data
        List<Object[]> list = ClicksPerSecondAPI.getLeaderboard(actionType, ClicksPerSecond.saveType);

        //Divide it by the number of players per page to get the number of pages
        int pageValue = list.size() / perPage;

        //Check if there are extra players and page count has to be increased
        if (list.size() % perPage > 0)
            pageValue += 1;

        return pageValue;
    }

    //Returns the path for a specific action type
    private static String getPath(ActionType actionType) {
        // Maps an action type to its key in config and permission nodes. Returns null for any
        // constant not listed.
        switch (actionType) {
            case RIGHT:
                return "topR";
            case LEFT:
                return "topL";
            case HACK:
                return "hack";
        }
        return null;
    }

}
