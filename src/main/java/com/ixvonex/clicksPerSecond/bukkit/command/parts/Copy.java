package com.ixvonex.clicksPerSecond.bukkit.command.parts;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.bukkit.api.SaveType;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Copies one leaderboard from one storage to the other. Usage is "copy <topR|topL|hack>
 * <YML|MYSQL>".
 */
public class Copy {

    /**
     * Needs exactly three arguments: the subcommand, the leaderboard and the target storage. Every
     * path returns true.
     */
    public boolean execute(CommandSender sender, String[] args) {
        //Check for permission
        if (!sender.hasPermission("cps.admin.copy")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("noPermission")));
            return true;
        }

        //Specify which scoreboard to copy and the save type
        if (args.length < 3) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("specifyScoreboardTarget")));
            return true;
        }
        //Too many arguments
        else if (args.length > 3) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("tooManyArgs")));
            return true;
        }

        //Check if save type is correct
        if (!args[2].equalsIgnoreCase("YML") && !args[2].equalsIgnoreCase("MYSQL")) {
            // The target storage is validated before the leaderboard. If both are wrong, only the
            // target is reported.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("invalidArg").replace("{argument}", args[2])));
            return true;
        }

        //Get the copying to save type
        SaveType to = args[2].equalsIgnoreCase("YML") ? SaveType.YML : SaveType.MYSQL;
        ActionType actionType;
        //Check for right clickers
        if (args[1].equalsIgnoreCase("topR") || args[1].equalsIgnoreCase("r"))
            actionType = ActionType.RIGHT;
            //Check for left clickers
        else if (args[1].equalsIgnoreCase("topL") || args[1].equalsIgnoreCase("l"))
            actionType = ActionType.LEFT;
            //Check for hackers
        else if (args[1].equalsIgnoreCase("hack") || args[1].equalsIgnoreCase("h"))
            actionType = ActionType.HACK;
        else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("invalidArg").replace("{argument}", args[1])));
            return true;
        }

        //Copy the data
        copyData(actionType, to);

        //Display success message
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                Config.getString("copied")));

        return true;
    }

    /**
     * The given save type is the destination, and the source is always the other storage.
     */
    private void copyData(ActionType actionType, SaveType to) {
        switch (to) {
            // Each MySQL row is read as 1 = UUID, 2 = CPS, 3 = date, 4 = time. Index 0 is left
            // out. A row becomes one line such as "<uuid> 12.5 <date> <time>". The whole list
            // under the leaderboard key is overwritten.
            case YML:
                //Get MySQL data
                List<Object[]> data = MySQL.getAllData(actionType);
                //Create a string list
                List<String> toSave = new ArrayList<>();
                //Loop MySQL data
                for (int index = 0; index < data.size(); index++) {
                    //Get record data
                    Object[] indexData = data.get(index);
                    //Parse the data - UUID CPS DATE TIME
                    String toS = ((UUID) indexData[1]).toString() + " " + String.valueOf(indexData[2]) + " "
                            + String.valueOf(indexData[3]) + " " + String.valueOf(indexData[4]);
                    //Add the string to the list
                    toSave.add(toS);
                }
                //Save the data
                Scoreboard.setStringList(getPath(actionType), toSave);

                break;
            // The YML data is read before the table is dropped, so the source is already in
            // memory. The target table is replaced, not merged. The rows are re-sorted only after
            // every insert.
            case MYSQL:
                //Get all YML data
                List<Object[]> ymlData = Scoreboard.getAllData(actionType);
                //Drop the required table
                MySQL.clearTable(actionType);
                //Create missing tables
                MySQL.createTables();
                //Loop YML data
                for (int index = 0; index < ymlData.size(); index++) {
                    //Get record data
                    Object[] indexData = ymlData.get(index);
                    //Save the data
                    MySQL.writeCopy((Integer) indexData[0],
                            ((UUID) indexData[1]).toString(),
                            (Double) indexData[2],
                            String.valueOf(indexData[3]),
                            String.valueOf(indexData[4]),
                            actionType);
                }
                //Order the records in the table
                MySQL.order(actionType);

                break;
        }
    }

    //Returns the path for a specific action type
    private static String getPath(ActionType actionType) {
        // Maps an action type to the key used in config, in scoreboard paths and in permission
        // nodes.
        switch (actionType) {
            case RIGHT:
                return "topR";
            case LEFT:
                return "topL";
            case HACK:
                return "hack";
        }
        // Returned for any constant not listed above.
        return null;
    }

}
