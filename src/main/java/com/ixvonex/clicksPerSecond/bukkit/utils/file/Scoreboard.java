/*
 * Keeps three lists in the plugin's scoreboard data: right-click rankings, left-click rankings and
 * hack results. Each row is one string holding the player UUID, CPS, date and time, separated by
 * spaces. post routes a result by action type. writeResultTop replaces the player's old row and
 * inserts the new one in descending CPS order, while writeResultHack prepends. The read methods
 * parse rows back into Object arrays, using the row position plus one as the place. Every write
 * stores the list and saves the file at once.
 */
package com.ixvonex.clicksPerSecond.bukkit.utils.file;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Scoreboard {


    public static void setStringList(String path, List<String> list){
        ClicksPerSecond.scoreboard.set(path, list);
        save();
    }

    public static String getString(String path){
        if (ClicksPerSecond.scoreboard.contains(path) && ClicksPerSecond.scoreboard.isString(path)){
            return ClicksPerSecond.scoreboard.getString(path);
        } else {
            return "";
        }
    }

    public static List<String> getStringList(String path){
        if (ClicksPerSecond.scoreboard.contains(path) && ClicksPerSecond.scoreboard.isList(path)){
            return ClicksPerSecond.scoreboard.getStringList(path);
        } else {
            return Arrays.asList("");
        }
    }

    public static boolean contains(String path){
        return ClicksPerSecond.scoreboard.contains(path);
    }

    public static void save(){
        try {
            ClicksPerSecond.scoreboard.save(ClicksPerSecond.scoreboardFile);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void post(Player p, double CPS, ActionType actionType){
        switch (actionType){
            case RIGHT:
                writeResultTop(p, CPS, "topR");
                break;
            case LEFT:
                writeResultTop(p, CPS, "topL");
                break;
            case HACK:
                writeResultHack(p, CPS);
                break;
        }
    }

    /**
     * Hack rows are kept newest first, with no ranking and no removal of earlier rows, so a player
     * can appear many times.
     */
    public static void writeResultHack(Player p, double CPS){
        List<String> list = null;
        boolean contains = contains("hack");
        if (contains){
            list = getStringList("hack");
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The timestamp pattern contains a space, so each row splits into four fields: UUID, CPS,
        // date and time.
        String set = p.getUniqueId().toString() + " " + CPS + " " + dateFormat.format(date);
        if (!contains){
            list = Arrays.asList(set);
        } else {
            list.add(0,set);
        }
        ClicksPerSecond.scoreboard.set("hack", list);
        save();
    }

    /**
     * Relies on the stored list being sorted from highest to lowest CPS. beforeNowIndex ends as
     * the last row with a higher CPS and nowIndex as the first row with an equal CPS, both counted
     * after the player's old rows are dropped.
     */
    private static void writeResultTop(Player p, double CPS, String path){
        int beforeNowIndex = -1;
        int nowIndex = -1;
        List<String> list = null;
        boolean contains = contains(path);
        if (contains){
            list = getStringList(path);
            for (int index = 0; index < list.size(); index++) {
                String data = list.get(index);
                // Matching by substring drops every row naming this player, so the board keeps at
                // most one row per player.
                if (data.contains(p.getUniqueId().toString())){
                    list.remove(index);
                    // The next entry moved into this slot, check it again
                    index--;
                    continue;
                }
                double dataCPS = Double.parseDouble(data.split(" ")[1]);
                if (dataCPS == CPS){
                    if (nowIndex == -1) nowIndex = index;
                } else if (dataCPS > CPS) beforeNowIndex = index;
            }
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String set = p.getUniqueId().toString() + " " + CPS + " " + dateFormat.format(date);
        // Example: with stored CPS 12, 10, 8 and a new 10, nowIndex is 1, so the row goes in ahead
        // of the old 10. With a new 9, beforeNowIndex is 1 and the row lands at index 2, before 8.
        // A new top score leaves beforeNowIndex at -1 and goes to index 0.
        if (!contains){
            list = Arrays.asList(set);
        } else if (nowIndex == -1) {
            // When no row is lower, beforeNowIndex+1 equals the list size and the row is appended.
            if (beforeNowIndex+1 >= list.size()){
                list.add(set);
            } else {
                list.add(beforeNowIndex+1, set);
            }
        } else {
            list.add(nowIndex, set);
        }
        ClicksPerSecond.scoreboard.set(path, list);
        save();
    }

    public static Object[] getPlayerData(UUID uuid, ActionType actionType){
        String path = getPath(actionType);
        // These defaults come back when the player has no row: place 0, CPS 0.0 and placeholder
        // date and time strings.
        Object[] toReturn = new Object[]{0, 0.0, "0.0.0000", "0:0:0"};
        if (contains(path)) {
            List<String> data = getStringList(path);
            for (int index = 0; index < data.size(); index++) {
                String[] indexData = data.get(index).split(" ");
                if (indexData[0].equals(uuid.toString())) {
                    toReturn[0] = index + 1;
                    toReturn[1] = Double.parseDouble(indexData[1]);
                    toReturn[2] = indexData[2];
                    toReturn[3] = indexData[3];
                    return toReturn;
                }
            }
        }
        return toReturn;
    }

    public static Object[] getPlaceData(int place, ActionType actionType){
        String path = getPath(actionType);
        Object[] toReturn = new Object[]{"", 0.0, "0.0.0000", "0:0:0"};
        if (contains(path)){
            List<String> data = getStringList(path);
            // A place outside 1 to the list size throws IndexOutOfBoundsException. When no list is
            // stored at all, the defaults are returned instead, with an empty string in place of
            // the UUID.
            if (place > data.size()){
                throwIndexException();
                return toReturn;
            } else if (place < 1){
                throwIndexException();
                return toReturn;
            }
            // Places start at 1
            String[] indexData = data.get(place - 1).split(" ");
            // On success slot 0 holds a UUID object, while in the default case it holds a String.
            toReturn[0] = UUID.fromString(indexData[0]);
            toReturn[1] = Double.valueOf(indexData[1]);
            toReturn[2] = indexData[2];
            toReturn[3] = indexData[3];
            return toReturn;
        } else {
            return toReturn;
        }
    }

    /**
     * Each element is {place, UUID, CPS, date, time}, with places counted from 1 in stored order.
     */
    public static List<Object[]> getAllData(ActionType actionType){
        List<Object[]> toReturn = new ArrayList<>();
        // A list not written yet has no rows, instead of the single "" that getStringList gives.
        if (!contains(getPath(actionType))) return toReturn;
        List<String> data = getStringList(getPath(actionType));
        for (int index = 0; index < data.size(); index++) {
            String[] indexData = data.get(index).split(" ");
            int place = index + 1;
            UUID uuid = UUID.fromString(indexData[0]);
            double CPS = Double.parseDouble(indexData[1]);
            String date = indexData[2];
            String time = indexData[3];
            toReturn.add(new Object[]{place, uuid, CPS, date, time});
        }
        return toReturn;
    }

    private static void throwIndexException(){
        throw new IndexOutOfBoundsException("[ClicksPerSecond-API] Place can not be smaller than 1 and bigger than tested players !");
    }


    private static String getPath(ActionType actionType){
        switch (actionType){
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
