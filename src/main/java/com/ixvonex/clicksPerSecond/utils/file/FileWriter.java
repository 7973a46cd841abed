package com.ixvonex.clicksPerSecond.utils.file;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Results are stored as strings of the form "UUID CPS yyyy-MM-dd HH:mm:ss", which split on spaces
 * into the four fields uuid, cps, date and time. Every write saves the file.
 */
public class FileWriter {
    //Write result from a player CPS test
    public void write(Player player, double CPS, ActionType scoreboardType) {
        // Any type other than RIGHT, LEFT or HACK writes nothing.
        switch(scoreboardType) {
            case RIGHT:
                writeResultRightLeft(player, CPS, "right");
                break;
            case LEFT:
                writeResultRightLeft(player, CPS, "left");
                break;
            case HACK:
                writeResultHack(player, CPS);
                break;
            default: break;
        }
    }

    //Write result from a player CPS test (hack count)
    private void writeResultHack(Player player, double CPS) {
        //String list
        List<String> hackList = new ArrayList<>();

        //If the scoreboard has section "hack" (all hack results)
        if(ClicksPerSecond.getScoreboard().contains("hack")) hackList = ClicksPerSecond.getScoreboard().getStringList("hack");

        //Create dateFormat instance
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The hack list keeps every result, newest first; several entries per player are allowed.
        Date date = new Date();

        //Create the formatted string of the result
        String set = player.getUniqueId().toString() + " " + CPS + " " + dateFormat.format(date);

        //Add the player data at the top
        hackList.add(0, set);

        //Set the new list
        ClicksPerSecond.getScoreboard().set("hack", hackList);

        //Save the scoreboard
        ClicksPerSecond.saveScoreboard();
    }

    //Write result from a player CPS test (right and left clicks)
    private void writeResultRightLeft(Player player, double CPS, String path) {
        //Find the index of outcome with bigger clicks, which is for sure before the player
        int beforeNowIndex = -1;

        //The place of this player in the top list
        int nowIndex = -1;

        //Top list
        List<String> list = new ArrayList<>();

        //Check whether the requested section exists
        if(ClicksPerSecond.getScoreboard().contains(path)) {
            //Get the records
            list = ClicksPerSecond.getScoreboard().getStringList(path);

            //Loop the records
            for(int i = 0; i < list.size(); i++) {
                //Get the data from one record
                String[] data = list.get(i).split(" ");

                //If the record contains player's data
                if(data[0].equals(player.getUniqueId().toString())) {
                    //Remove the data and stay at this index
                    list.remove(i);
                    // After the removal, the next record shifts down into index i, so i is stepped
                    // back to avoid skipping it.
                    i--;
                    continue;
                }

                //Parse double
                double dataCPS = Double.parseDouble(data[1]);
                //If it has same CPS, the player can be simply placed there
                if(dataCPS == CPS && nowIndex == -1) {
                    //Save the new index
                    nowIndex = i;
                    // On an equal CPS, the new record goes ahead of the existing ones with that
                    // value. The loop goes on, so the player's own record further down is removed.
                    continue;
                }

                //This item has bigger CPS than the player
                if(dataCPS > CPS) beforeNowIndex = i;
            }
        }

        //Create date format
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Assumes the list is sorted by CPS from highest to lowest and inserts after the last
        // bigger value. For example, CPS 7 into [9, 8, 5] gives beforeNowIndex 1 and the result
        // [9, 8, 7, 5]. A missing section starts an empty list, so the record lands at index 0.
        Date date = new Date();
        //Create the string data
        String set = player.getUniqueId().toString() + " " + CPS + " " + dateFormat.format(date);

        //No record with the same CPS was found
        if(nowIndex == -1) {
            //The player will be placed at the last position
            if(beforeNowIndex + 1 >= list.size()) list.add(set);
            //The player will be in the middle
            else list.add(beforeNowIndex + 1, set);
        }
        else list.add(nowIndex, set);

        //Set list
        ClicksPerSecond.getScoreboard().set(path, list);

        //Save the scoreboard
        ClicksPerSecond.saveScoreboard();
    }

    //Get player CPS data from the file - returns {place, CPS, date, time}
    public Object[] getPlayerData(UUID uuid, ActionType scoreboardType) {
        //If the scoreboard contains requested data
        if(ClicksPerSecond.getScoreboard().contains(scoreboardType.getName())) {
            //Get all records
            List<String> list = ClicksPerSecond.getScoreboard().getStringList(scoreboardType.getName());

            //Loop the records
            for(int i = 0; i < list.size(); i++) {
                //Get record data
                String[] data = list.get(i).split(" ");
                //The place in the top list is i + 1, the UUID is data[0], CPS in data[1], date in data[2] and the time in data[3]
                //When this is the requested player, return it
                if(data[0].equals(uuid.toString()))
                    return new Object[] {i + 1, Double.parseDouble(data[1]), data[2], data[3]};
            }

            //When data for this player weren't found so just return an template
            return new Object[] {0, 0.0, "0.0.0000", "0:0:0"};
        }
        //Return default
        return new Object[] {0, 0.0, "0.0.0000", "0:0:0"};
    }

    //Get player data at specific place
    public Object[] getPlaceData(int place, ActionType scoreboardType) {
        //Scoreboard contains a requested key
        if(ClicksPerSecond.getScoreboard().contains(scoreboardType.getName())) {
            //Get list with data
            List<String> list = ClicksPerSecond.getScoreboard().getStringList(scoreboardType.getName());

            //If the scoreboard doesn't contain this place
            if(place > list.size()) return new Object[] {"", 0.0, "0.0.0000" ,"0:0:0"};
            // Places count from 1. A place outside 1..size, or a missing section, gives the
            // placeholder, whose first slot is "" rather than a UUID.
            if(place < 1) return new Object[] {"", 0.0, "0.0.0000" ,"0:0:0"};

            //Split the value (places start at 1)
            String[] data = list.get(place - 1).split(" ");
            //Return the data with object[] {player's UUID, CPS, date, time}
            return new Object[] {UUID.fromString(data[0]), Double.valueOf(data[1]), data[2], data[3]};
        }
        //Return template
        return new Object[] {"", 0.0, "0.0.0000" ,"0:0:0"};
    }

    //Get all records from the file - returns {place, player UUID, CPS, date, time}
    public List<Object[]> getAllData(ActionType scoreboardType) {
        // Returns an empty list when the section is missing. Otherwise entries keep file order,
        // and place is position + 1.
        List<Object[]> toReturn = new ArrayList<>();
        //When the group doesn't exist
        if(!ClicksPerSecond.getScoreboard().contains(scoreboardType.getName())) return toReturn;

        //Get formatted records
        List<String> scoreboard = ClicksPerSecond.getScoreboard().getStringList(scoreboardType.getName());
        //Loop the records
        for(int i = 0; i < scoreboard.size(); i++) {
            // A record with fewer than four fields, a bad UUID or a bad number throws here and
            // aborts the whole call.
            String[] data = scoreboard.get(i).split(" ");
            //Add processed data to the list
            //Index 0 - place (i + 1)
            //Index 1 - player UUID
            //Index 2 - CPS
            //Index 3 - date
            //Index 4 - time
            toReturn.add(new Object[] {i + 1, UUID.fromString(data[0]), Double.parseDouble(data[1]), data[2], data[3]});
        }
        return toReturn;
    }

    //Get FileWriter instance
    public static FileWriter getInstance() {
        // Returns the instance held by the plugin; no new one is created.
        return ClicksPerSecond.getFileWriter();
    }
}
