package com.ixvonex.clicksPerSecond.api;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.test.TestUtils;
import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * ClicksPerSecond plugin API
 */
public class ClicksPerSecondAPI {

    //Scoreboards of the active save type, replaced whole on every refresh
    private static volatile Map<ActionType, List<Object[]>> cachedScoreboards = new EnumMap<>(ActionType.class);

    /**
     * Start Auto Clicker test
     * @param player Test performer
     */
    public static void startTest(Player player) {
        // Each test gets its own TestUtils instance.
        TestUtils testUtils = new TestUtils();
        testUtils.start(player);
    }

    /**
     * Get ClicksPerSecond plugin scoreboard (All players who did the test stored)
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link List} with null-able score stored in {@link Object} array because no score can be found
     * @see ActionType
     * @see SaveType
     */
    public static List<Object[]> getLeaderboard(ActionType actionType, SaveType saveType) {
        // A null saveType makes this switch throw NullPointerException before either store is
        // asked.
        switch (saveType) {
            case YML:
                return Scoreboard.getAllData(actionType);
            case MYSQL:
                return MySQL.getAllData(actionType);
        }
        // This is reached only for a SaveType constant with no case above.
        return null;
    }

    /**
     * Get the scoreboard kept in memory, so that no MySQL query waits for it
     * @param actionType {@link ActionType} enum score type to search for
     * @return {@link List} in the layout of {@link #getLeaderboard}, empty until the first refresh
     */
    public static List<Object[]> getCachedScoreboard(ActionType actionType) {
        return cachedScoreboards.getOrDefault(actionType, new ArrayList<>());
    }

    /**
     * Reads every scoreboard again from the active save type. The plugin runs this on a repeating task.
     * While the MySQL connection is being opened again, the cache keeps the scoreboards it has.
     */
    public static void refreshCachedScoreboards() {
        if (ClicksPerSecond.getSaveType() == SaveType.MYSQL && MySQL.isReconnecting()) return;
        Map<ActionType, List<Object[]>> scoreboards = new EnumMap<>(ActionType.class);
        for (ActionType actionType : ActionType.values()) {
            scoreboards.put(actionType, getLeaderboard(actionType, ClicksPerSecond.getSaveType()));
        }
        cachedScoreboards = scoreboards;
    }

    /**
     * Converts given String date to another date format
     * @param originalFormat Original String date format
     * @param targetFormat Target String date format
     * @param toConvert String date to convert
     * @return Converted {@link String} date or empty String on error
     */
    public static String convertDateTime(String originalFormat, String targetFormat, String toConvert) {
        // Any failure gives an empty string. This includes text that does not parse, a null or
        // invalid format, and a null value passed through String.valueOf as "null". Example:
        // "14:05:09" from HH:mm:ss to target "HH:mm" gives "14:05". Parsing uses the default
        // locale and reads only from the start of the string.
        try {
            DateFormat originalDateFormat = new SimpleDateFormat(originalFormat);
            DateFormat targetDateFormat = new SimpleDateFormat(targetFormat);

            Date date = originalDateFormat.parse(toConvert);

            return targetDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Get score of specified player
     * @param uuid Player's UUID to search score for
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link Object} array with score in order: scoreboard place, CPS, date and time in formats specified by admin
     * @throws NullPointerException if UUID is null
     * @see ActionType
     * @see SaveType
     */
    public static Object[] getPlayerData(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException {
        // A null uuid always ends in a NullPointerException with the message below, before any
        // store is read. The catch only throws a fresh one.
        try {
            if (uuid == null) throwNullExceptionUUID();
        } catch (Exception ex) {
            throwNullExceptionUUID();
        }
        // The result must hold place, CPS, date and time at indexes 0 to 3, or the rewrites below
        // throw. Entries 2 and 3 are replaced in place, going from the stored yyyy-MM-dd and
        // HH:mm:ss forms to the admin formats. A value that does not convert becomes an empty
        // string.
        Object[] toReturn = new String[0];
        switch (saveType) {
            case YML:
                toReturn = Scoreboard.getPlayerData(uuid, actionType);
                break;
            case MYSQL:
                toReturn = MySQL.getPlayerData(uuid, actionType);
                break;
        }
        //Convert date to specified format by admin
        toReturn[2] = convertDateTime("yyyy-MM-dd", Config.getString("admin.time.date"), String.valueOf(toReturn[2]));
        //Convert time to specified format by admin
        toReturn[3] = convertDateTime("HH:mm:ss", Config.getString("admin.time.time"),String.valueOf(toReturn[3]));
        return toReturn;
    }

    /**
     * Get score for specified place in scoreboard
     * @param place Score place to search
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link Object} array with score in order: player UUID, CPS, date and time in formats specified by admin
     * @throws IndexOutOfBoundsException if specified place is negative number or higher than stored scores
     * @see ActionType
     * @see SaveType
     */
    public static Object[] getPlaceData(int place, ActionType actionType, SaveType saveType) {
        // Same layout as getPlayerData, except that entry 0 holds the player's UUID. Dates and
        // times are converted to the admin formats the same way.
        Object[] toReturn = new Object[0];
        switch (saveType) {
            case YML:
                toReturn = Scoreboard.getPlaceData(place, actionType);
                break;
            case MYSQL:
                toReturn = MySQL.getPlaceData(place, actionType);
                break;
        }
        //Convert date to specified format by admin
        toReturn[2] = convertDateTime("yyyy-MM-dd", Config.getString("admin.time.date"), String.valueOf(toReturn[2]));
        //Convert time to specified format by admin
        toReturn[3] = convertDateTime("HH:mm:ss", Config.getString("admin.time.time"),String.valueOf(toReturn[3]));
        return toReturn;
    }

    /**
     * Get player's scoreboard place
     * @param uuid Player's UUID to search score for
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link Integer} scoreboard place
     * @throws NullPointerException if UUID is null
     * @see ActionType
     * @see SaveType
     */
    public static int getPlayerPlace(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException {
        Object[] playerData = getPlayerData(uuid, actionType, saveType);

        // Entry 0 must be an Integer to unbox here; any other type throws ClassCastException.
        return (int) playerData[0];
    }

    /**
     * Get player's Clicks Per Second (CPS)
     * @param uuid Player's UUID to search score for
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link Double} Clicks Per Second
     * @throws NullPointerException if UUID is null
     * @see ActionType
     * @see SaveType
     */
    public static double getPlayerCPS(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException {
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        // Entry 1 must be a boxed Double. An Integer stored there would throw ClassCastException.
        return (double) playerData[1];
    }

    /**
     * Get player's date of getting its score
     * @param uuid Player's UUID to search score for
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link String} date in format specified by admin
     * @throws NullPointerException if UUID is null
     * @see ActionType
     * @see SaveType
     */
    public static String getPlayerDate(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException {
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        // Already converted by getPlayerData, so this is the admin-format date or an empty string.
        return String.valueOf(playerData[2]);
    }

    /**
     * Get player's time of getting its score
     * @param uuid Player's UUID to search score for
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link String} time in format specified by admin
     * @throws NullPointerException if UUID is null
     * @see ActionType
     * @see SaveType
     */
    public static String getPlayerTime(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException {
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        return String.valueOf(playerData[3]);
    }

    /**
     * Get player's UUID from scoreboard place
     * @param place Score place to search
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link UUID} of player in specified place
     * @throws IndexOutOfBoundsException if specified place is negative number or higher than stored scores
     * @see ActionType
     * @see SaveType
     */
    public static UUID getPlaceUUID(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException {
        Object[] placeData = getPlaceData(place, actionType, saveType);

        // Any entry that is not a UUID, such as the empty-string marker for an empty place,
        // returns null instead of throwing.
        try {
            return (UUID) placeData[0];
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Get player's Clicks Per Second (CPS) from scoreboard place
     * @param place Score place to search
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link Double} Clicks Per Second
     * @throws IndexOutOfBoundsException if specified place is negative number or higher than stored scores
     * @see ActionType
     * @see SaveType
     */
    public static double getPlaceCPS(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException {
        Object[] placeData = getPlaceData(place, actionType, saveType);

        // Entry 1 must be a boxed Double, otherwise ClassCastException.
        return (double) placeData[1];
    }

    /**
     * Get player's date of getting its score from scoreboard place
     * @param place Score place to search
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link String} date in format specified by admin
     * @throws IndexOutOfBoundsException if specified place is negative number or higher than stored scores
     * @see ActionType
     * @see SaveType
     */
    public static String getPlaceDate(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException {
        Object[] placeData = getPlaceData(place, actionType, saveType);

        // Already in the admin date format, or empty if the conversion failed.
        return String.valueOf(placeData[2]);
    }

    /**
     * Get player's time of getting its score from scoreboard place
     * @param place Score place to search
     * @param actionType {@link ActionType} enum score type to search for
     * @param saveType Method where plugin saves records
     * @return {@link String} time in format specified by admin
     * @throws IndexOutOfBoundsException if specified place is negative number or higher than stored scores
     * @see ActionType
     * @see SaveType
     */
    public static String getPlaceTime(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException {
        Object[] placeData = getPlaceData(place, actionType, saveType);

        return String.valueOf(placeData[3]);
    }

    /**
     * Shared by the null check in getPlayerData so both branches throw the same message.
     */
    private static void throwNullExceptionUUID() {
        throw new NullPointerException("UUID can not be null !");
    }
}
