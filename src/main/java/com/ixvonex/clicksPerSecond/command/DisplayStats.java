package com.ixvonex.clicksPerSecond.command;

import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Class that is using config.yml variables to display information to the player.
 * Class used for top commands to display the whole top with desired page number.
 */
public class DisplayStats {

    /**
     * Method used to output whole list of specified CPS type with correct text specified in config.yml
     *
     * @param sender The player who is executing the command
     *
     * @param args     Additional arguments, containing the top page
     *
     * @param key Key of the top in scoreboard.yml.
     */
    public void display(CommandSender sender, String[] args, String key) {

        // Obtain perPage number of top
        int perPage = Config.getInt("admin.perPage");

        // Obtain the maximum pages of the top
        int maxPage = getPages(key);

        // Obtain specified page of the top
        int page = getPage(maxPage, sender, args);

        // Call invalid method.
        if (page == -1)

            // Page contains string, NOT a number or is bigger than the maximum page
            return;

        // Format top string
        String format = Config.getString("admin." + key + ".top").replace("{page}", page + "").replace("{pages}", maxPage + "");

        // Display top of the list to the player
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', format));

        // Obtain the list of stats from the scoreboard.yml
        List<String> list = Scoreboard.getStringList(key);

        // Loop through perPage times
        for (int i = 0; i < perPage; i++) {

            // Obtain the string position in the list
            int pos = ((page - 1) * perPage) + i;

            // Check if we broke it - the array is smaller than the place we are trying to access
            if (pos >= list.size())

                // Stop loop
                break;

            // Read value from the array position
            String[] values = list.get(pos).split(" ");

            // Obtain CPS of that player
            String cps = Config.getBoolean("saveDecimalCPS") ? values[1] : ((int) Double.parseDouble(values[1])) + "";

            // Create player name
            String name = Bukkit.getOfflinePlayer(UUID.fromString(values[0])).getName();

            // Format the player list string
            String message = Config.getString("admin." + key + ".format").replace("{player}", name).replace("{CPS}", cps).replace("{date}", values[2]).replace("{time}", values[3]).replace("{place}", (pos + 1) + "");

            // Output to the player the information about that player
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }

        // Display bottom of the list to the player
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin." + key + ".bottom")));
    }

    /**
     * Method used to obtain desired page of the top.
     *
     * @param maxPage Maximum number of the pages.
     *
     * @param sender The player who is executing the command.
     *
     * @param args     Additional arguments, containing the top page.
     *
     * @return The page number.
     */
    private static int getPage(int maxPage, CommandSender sender, String[] args) {

        // Create integer variable for page number
        int page;

        // Try to obtain the page number
        try {

            // Parse the String into the Integer
            page = Integer.parseInt(args[1]);
        } catch (Exception e) {

            // Failed to parse the page, it is not a number
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin.pageNumber")));
            // -1 is the sentinel display checks for, and the message has already been sent here. A
            // missing args[1] also lands in this catch, so it gets the same reply as a non-number.
            return -1;
        }

        // If page is smaller than the first page
        if (page < 1) {

            // Display message to the player that the page must be at least 1
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("admin.pageNumber")));
            // Zero and negative pages get the same pageNumber message as unparsable input. Without
            // this check, display would compute a negative list position.
            return -1;
        }

        // If the page is bigger than the maximum
        if (page > maxPage) {

            // Format pageBigger top text
            String format = Config.getString("admin.pageBigger").replace("{page}", page + "").replace("{pages}", maxPage + "");

            // Display the message to the player that the page must not be bigger than maxPage
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', format));
            // maxPage is the ceiling of entries over perPage. For example, 23 entries with perPage
            // 10 gives 2 plus 1 for the remainder, which is 3 pages. An empty list gives 0 pages,
            // so every page is rejected here. admin.perPage must be at least 1, because zero makes
            // getPages divide by zero.
            return -1;
        }

        // Return page
        return page;
    }

    /**
     * Method used to obtain the maximum number of pages.
     *
     * @param key Key of the top in scoreboard.yml.
     *
     * @return The number of maximum pages.
     */
    private static int getPages(String key) {

        // Obtain how much players are displayed on to the single page
        int perPage = Config.getInt("admin.perPage");

        // Create the pages variable
        int pages;

        // Obtain list of the TOP
        List<String> list = Scoreboard.getStringList(key);

        // Obtain how many pages will be there
        pages = list.size() / perPage;

        // If there is some excess remaining.
        if (list.size() % perPage > 0)

            // Add one page to the list
            pages++;

        // Return maxPages
        return pages;
    }

}
