/*
 * Reads and writes the lists kept in the scoreboard file under topR, topL and hack, each entry
 * being UUID, CPS and formatted date and time separated by spaces. topR and topL insert a new
 * personal best into a list ordered by descending CPS. hack puts an over-limit result at the
 * front. The getters look up a player's or a place's entry and return a zero entry when the key is
 * absent. Each write sets the list on ClicksPerSecond.scoreboard and then saves it.
 */
package com.ixvonex.clicksPerSecond.utils;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ReadWriteScoreboard {

    public static void topR(Player player, double CPS, double bestCPS){
        top(player, CPS, bestCPS, "topR");
    }

    public static void topL(Player player, double CPS, double bestCPS){
        top(player, CPS, bestCPS, "topL");
    }

    public static void hack(Player player, double CPS){
        List<String> list = null;
        boolean exist = Scoreboard.contains("hack");
        // Newest entries go first: an existing list gets the new entry inserted at index 0.
        if (exist)
            list = Scoreboard.getStringList("hack");
        DateFormat sdf = new SimpleDateFormat(Config.getString("admin.time.date") + " " + Config.getString("admin.time.time"));
        Date resultdate = new Date();
        String s = player.getUniqueId().toString() + " " + CPS + " " + sdf.format(resultdate);
        if (!exist)
            list = Arrays.asList(s);
        else
            list.add(0, s);
        ClicksPerSecond.scoreboard.set("hack", list);
        Scoreboard.save();
    }

    private static void top(Player player, double CPS, double bestCPS, String cfg){
        // Only a strictly better result is written; a tie with or drop below the stored best
        // leaves the list unchanged.
        if (bestCPS>=CPS)
            return;
        // sameData ends as the first index with equal CPS and higherData as the last index with
        // greater CPS. For CPS 12, 10, 10, 8 and a new 10, sameData is 1, so the new entry goes
        // ahead of the existing ties.
        int higherData = -1, sameData = -1;
        List<String> list = null;
        boolean exist = Scoreboard.contains(cfg);
        if (exist) {
            list = Scoreboard.getStringList(cfg);

            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                // An entry containing the player's UUID is removed before the new one is inserted.
                if (s.contains(player.getUniqueId().toString()))
                    list.remove(i);
                else {
                    // The second space-separated field holds the stored CPS.
                    double dataCPS = Double.parseDouble(s.split(" ")[1]);
                    if (dataCPS == CPS && sameData == -1)
                        sameData = i;
                    else if (dataCPS > CPS)
                        higherData = i;
                }
            }
        }
        DateFormat sdf = new SimpleDateFormat(Config.getString("admin.time.date") + " " + Config.getString("admin.time.time"));
        Date resultdate = new Date();
        String s = player.getUniqueId().toString() + " " + CPS + " " + sdf.format(resultdate);
        if (!exist)
            list = Arrays.asList(s);
        else if (sameData == -1) {
            // With no greater CPS, higherData stays -1 and the entry goes to index 0; otherwise it
            // goes after the last greater one, so 12, 8 with a new 10 gives index 1.
            if (higherData + 1>=list.size())
                list.add(s);
            else
                list.add(higherData + 1, s);
        }
        else
            list.add(sameData, s);
        ClicksPerSecond.scoreboard.set(cfg, list);
        Scoreboard.save();
    }

    public static String getPlayerData(UUID uuid, String cps){
        List<String > list = null;
        if (Scoreboard.contains(cps)){
            list = Scoreboard.getStringList(cps);
            for (int i = 0; i<list.size(); i++){
                String[] strings = list.get(i).split(" ");
                if (strings[0].equals(uuid.toString())) {
                    //Place bestCPS date time
                    return (i+1) + " " + strings[1] + " " + strings[2] + " " + strings[3];
                }
            }
            // A missing player gets a zero entry in the same four-field layout, so callers can
            // split it and parse field 1 as a CPS.
            return "0 0.0 0.0.0000 0:0:0";
        }
        else
            return "0 0.0 0.0.0000 0:0:0";
    }

    public static String getPlaceData(int place, String cps){
        List<String > list = null;
        if (Scoreboard.contains(cps)) {
            list = Scoreboard.getStringList(cps);
            // Places are 1-based, and a place outside 1 to the list size throws
            // IndexOutOfBoundsException, so the return after each throw is not reached.
            if (place > list.size()) {
                throwIndexException();
                return "0 0.0 0.0.0000 0:0:0";
            }
            if (place<1){
                throwIndexException();
                return "0 0.0 0.0.0000 0:0:0";
            }
            return list.get(place - 1); //UUID bestCPS date time
        }
        else
            return "0 0.0 0.0.0000 0:0:0";
    }

    private static void throwIndexException(){
        throw new IndexOutOfBoundsException("[ClicksPerSecond-API] Place can not be smaller than 1 and bigger than tested players !");
    }
}
