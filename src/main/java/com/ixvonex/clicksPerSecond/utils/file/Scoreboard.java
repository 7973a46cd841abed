/*
 * Keeps leaderboards in the shared scoreboard YAML. "topR" and "topL" hold lists ranked by CPS
 * from highest to lowest, and "hack" holds a list with the newest entry first. Each entry is one
 * string: "uuid cps date time", separated by spaces, and every reader splits on spaces and picks
 * fields by position. post chooses the list from the ActionType, and each write saves the file at
 * once. getPath maps the same ActionTypes to the same keys for the read methods.
 */
package com.ixvonex.clicksPerSecond.utils.file;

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

    public static void setStringList(String path, List<String> list) {

        ClicksPerSecond.scoreboard.set(path, list);
        // Saved straight away, like every other write in this class.
        save();
    }

    public static String getString(String path) {

        if (ClicksPerSecond.scoreboard.contains(path) && ClicksPerSecond.scoreboard.isString(path)) {
            return ClicksPerSecond.scoreboard.getString(path);
        }
        return "";
    }

    public static List<String> getStringList(String path) {

        if (ClicksPerSecond.scoreboard.contains(path) && ClicksPerSecond.scoreboard.isList(path)) {
            return ClicksPerSecond.scoreboard.getStringList(path);
        }
        // A missing or non-list key gives a one-element list holding "", so callers test contains
        // first.
        return Arrays.asList("");
    }

    public static boolean contains(String str) {
        return ClicksPerSecond.scoreboard.contains(str);
    }

    public static void save() {

        try {
            ClicksPerSecond.scoreboard.save(ClicksPerSecond.scoreboardFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post(Player p, double CPS, ActionType actionType) {

        switch (actionType) {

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

    public static void writeResultHack(Player p, double result) {

        List<String> resultList = null;
        boolean hackContains = contains("hack");

        if (hackContains)
            resultList = getStringList("hack");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The date pattern contains a space, so a split on spaces gives four fields: uuid, CPS as
        // Double.toString (such as 12.5), date and time.
        String resultString = p.getUniqueId().toString() + " " + result + " " + dateFormat.format(date);

        if (!hackContains)
            resultList = Arrays.asList(resultString);

        else
            resultList.add(0, resultString);

        ClicksPerSecond.scoreboard.set("hack", resultList);
        save();
    }

    /**
     * Removes the player's old entry, then inserts the new one so that CPS stays in descending
     * order. The old entry is dropped whether or not the new result is higher. Removal happens
     * inside the same loop, so the recorded indexes already refer to the shortened list.
     */
    private static void writeResultTop(Player p, double result, String type) {

        int nowIndex = -1, beforeNowIndex = -1;
        List<String> resultList = null;
        boolean contains = contains(type);

        if (contains) {

            resultList = getStringList(type);

            for (int i = 0; i < resultList.size(); i++) {

                String resString = resultList.get(i);

                // Matches the UUID anywhere in the entry string; i is stepped back so that the
                // entry that slides into slot i is still checked.
                if (resString.contains(p.getUniqueId().toString())) {
                    resultList.remove(i);
                    i--;
                    continue;
                }
                double nowResult = Double.parseDouble(resString.split(" ")[1]);

                if (nowResult == result) { //Same CPS as the new result

                    // Only the first entry with an equal CPS is recorded, so a new result goes
                    // ahead of all older ties.
                    if (nowIndex == -1) { // New index since -1

                        nowIndex = i;
                        continue;
                    }

                } else if (nowResult > result) { //Register before now index

                    // Ends up as the last entry with a strictly higher CPS, because the list is in
                    // descending order.
                    beforeNowIndex = i;
                    continue;
                }
            }
        }


        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        String resultString = p.getUniqueId().toString() + " " + result + " " + dateFormat.format(d);

        if (!contains) //Top not yet made
            resultList = Arrays.asList(resultString);

        else if (nowIndex == -1) //Place behind now player

            if ((beforeNowIndex + 1) >= resultList.size())
                resultList.add(resultString);

            else
                resultList.add(beforeNowIndex + 1, resultString);

        else //Place one position higher since it is registered
            resultList.add(nowIndex, resultString);

        //Set to scoreboard file
        ClicksPerSecond.scoreboard.set(type, resultList);
        save();
    }

    /**
     * Returns {place, cps, date, time} for the player, where place is 1-based. The default is {0,
     * 0.0, "0.0.0000", "0:0:0"} if the list is missing or the player has no entry.
     */
    public static Object[] getPlayerData(UUID uuid, ActionType actionType) {

        String path = getPath(actionType);
        Object[] toReturn = {0, 0D, "0.0.0000", "0:0:0"};

        if (contains(path)) {

            List<String> list = getStringList(path);

            for (int i = 0; i < list.size(); i++) {

                String data = list.get(i);
                String[] items = data.split(" ");

                // Here the first field must equal the UUID exactly, while writeResultTop matches
                // it anywhere in the string.
                if (items[0].equals(uuid.toString())) {

                    toReturn[0] = i + 1;
                    toReturn[1] = Double.parseDouble(items[1]);
                    toReturn[2] = items[2];
                    toReturn[3] = items[3];

                    break;
                }
            }
        }

        return toReturn;
    }

    /**
     * Returns {uuid, cps, date, time} for a 1-based place. A place outside 1..size throws
     * IndexOutOfBoundsException. A missing list returns the defaults, with "" instead of a UUID in
     * slot 0.
     */
    public static Object[] getPlaceData(int place, ActionType actionType) {

        String path = getPath(actionType);
        Object[] toReturn = {"", 0D, "0.0.0000", "0:0:0"};

        if (contains(path)) {

            List<String> list = getStringList(path);

            if (place > list.size()) {

                throwIndexException();
                return toReturn;

            } else if (place < 1) {

                throwIndexException();
                return toReturn;
            }

            // Places are 1-based
            String[] data = list.get(place - 1).split(" ");

            // UUID.fromString throws IllegalArgumentException if the stored first field is not a
            // valid UUID.
            toReturn[0] = UUID.fromString(data[0]);
            toReturn[1] = Double.valueOf(data[1]);
            toReturn[2] = data[2];
            toReturn[3] = data[3];
        }

        return toReturn;
    }

    public static List<Object[]> getAllData(ActionType actionType) {

        List<Object[]> toReturn = new ArrayList<>();
        // A list not written yet has no rows, instead of the single "" that getStringList gives.
        if (!contains(getPath(actionType)))
            return toReturn;

        List<String> data = getStringList(getPath(actionType));

        for (int i = 0; i < data.size(); i++) {

            String[] dataString = data.get(i).split(" ");

            int place = i + 1;
            UUID uuid = UUID.fromString(dataString[0]);
            double record = Double.parseDouble(dataString[1]);
            String date = dataString[2];
            String time = dataString[3];

            // Rows have five elements, with the 1-based place first, unlike the four-element
            // arrays from getPlayerData and getPlaceData.
            toReturn.add(new Object[]{place, uuid, record, date, time});
        }

        return toReturn;
    }

    private static void throwIndexException() {
        throw new IndexOutOfBoundsException("[ClicksPerSecond-API] Place can not be smaller than 1 and bigger than tested players !");
    }

    /**
     * Gives the same keys that post writes to. null is returned only for an ActionType outside
     * these three.
     */
    private static String getPath(ActionType actionType) {

        switch (actionType) {

            case RIGHT:
                return "topR";
            case LEFT:
                return "topL";
            case HACK:
                return "hack";
            default:
                return null;
        }
    }
}
