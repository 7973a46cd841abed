package com.ixvonex.clicksPerSecond.bukkit.api;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.bukkit.test.TestUtils;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**<p>
 *     The API methods class
 * </p>
 * */
public class ClicksPerSecond {

    /**
     * Starts the CPS plugin test
     * @param player The player
     */
    public static void startTest(Player player) {
        //Initializes the TestUtils class
        TestUtils testUtils = new TestUtils();
        //Starts the test of player
        testUtils.start(player);
    }

    /**
     * Get all scores from leaderboard
     * @param actionType The action type
     * @param saveType The save type
     */
    public static List<Object[]> getLeaderboard(ActionType actionType, SaveType saveType){
        // A null saveType makes the switch throw NullPointerException. The trailing null is
        // reached only if a constant is added without a case.
        switch (saveType){
            case YML:
                return Scoreboard.getAllData(actionType);
            case MYSQL:
                return MySQL.getAllData(actionType);
        }
        return null;
    }

    /**
     * Fresh SimpleDateFormat instances are made per call, since that class is not thread-safe. Any
     * failure, including a bad pattern or null or unparseable input, yields "" instead of an
     * exception. For example, ("HH:mm:ss", "HH.mm", "14:05:09") returns "14.05".
     */
    public static String convertDateTime(String originalFormat, String targetFormat, String toConvert) {
        try {
            //Initalize originalDateFormat for parsing
            DateFormat originalDateFormat = new SimpleDateFormat(originalFormat);
            //Initalize targetDateFormat for formating
            DateFormat targetDateFormat = new SimpleDateFormat(targetFormat);
            //Return formatted date and time
            Date date = originalDateFormat.parse(toConvert);
            return targetDateFormat.format(date);
        }
        catch (Exception ignored) {
            //Return blank if fails
            return "";
        }
    }

    /**
     * Get player data
     * @param uuid The player UUID
     * @param actionType The actionType
     * @param saveType The data save type
     * @throws NullPointerException Thrown when UUID is null.
     * @return An array of objects (Place, CPS, Date, Time) in return
     * */
    public static Object[] getPlayerData(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException{
        // Both branches end in throwNullExceptionUUID, so a null uuid always throws
        // NullPointerException with the same message.
        try {
            //If null
            if (uuid == null)
                throwNullExceptionUUID();
        }
        catch (Exception ex) {
            throwNullExceptionUUID();
        }
        //Initalize return array of strings
        Object[] toReturn = new String[0];
        //Switch to correct save type
        switch (saveType) {
            // The store must return at least four elements. If no case matches, the empty array
            // fails on the index 2 write with ArrayIndexOutOfBoundsException.
            case YML:
                toReturn = Scoreboard.getPlayerData(uuid, actionType);
                break;
            case MYSQL:
                toReturn = MySQL.getPlayerData(uuid, actionType);
                break;
        }
        //Set proper date and time in returned array
        toReturn[2] = convertDateTime("yyyy-MM-dd", Config.getString("admin.time.date"), String.valueOf(toReturn[2]));
        // Index 2 is parsed as yyyy-MM-dd and index 3 as HH:mm:ss. Both are then rewritten in the
        // patterns from admin.time.date and admin.time.time. A value that does not parse becomes a
        // blank string.
        toReturn[3] = convertDateTime("HH:mm:ss", Config.getString("admin.time.time"), String.valueOf(toReturn[3]));
        //Return
        return toReturn;
    }

    /**
     * Callers rely on index 0 being "" when the place has no entry. As with getPlayerData, the
     * result needs four elements or the date write fails.
     */
    public static Object[] getPlaceData(int place, ActionType actionType, SaveType saveType) {
        //Initalize return array of strings
        Object[] toReturn = new Object[0];
        //Switch to correct save type
        switch (saveType) {
            case YML:
                toReturn = Scoreboard.getPlaceData(place, actionType);
                break;
            case MYSQL:
                toReturn = MySQL.getPlaceData(place, actionType);
                break;
        }
        //Set proper date and time in returned array
        toReturn[2] = convertDateTime("yyyy-MM-dd", Config.getString("admin.time.date"), String.valueOf(toReturn[2]));
        toReturn[3] = convertDateTime("HH:mm:ss", Config.getString("admin.time.time"), String.valueOf(toReturn[3]));
        //Return
        return toReturn;
    }

    /**
     * Index 0 must be a boxed Integer, or the cast throws ClassCastException.
     */
    public static int getPlayerPlace(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException{
        //Get data
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        //Get place (index 0) and return
        return (int) playerData[0];
    }

    /**
     * Index 1 must be a boxed Double, or the cast throws.
     */
    public static double getPlayerCPS(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException{
        //Get data
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        //Get cps (index 1) and return
        return (double) playerData[1];
    }

    /**
     * The value is already reformatted by getPlayerData, or blank if it did not parse.
     */
    public static String getPlayerDate(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException{
        //Get data
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        //Get date (index 2) and return
        return String.valueOf(playerData[2]);
    }

    public static String getPlayerTime(UUID uuid, ActionType actionType, SaveType saveType) throws NullPointerException{
        //Get data
        Object[] playerData = getPlayerData(uuid, actionType, saveType);
        //Get time (index 3) and return
        return String.valueOf(playerData[3]);
    }

    public static UUID getPlaceUUID(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException{
        // Get data
        Object[] placeData = getPlaceData(place, actionType, saveType);
        // A failed cast, such as the blank marker for an empty place, returns null instead of
        // throwing. Index errors from getPlaceData are raised before this try.
        try {
            //Get UUID (index 0) and return
            return (UUID) placeData[0];
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static double getPlaceCPS(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException{
        //Get data
        Object[] placeData = getPlaceData(place, actionType, saveType);
        //Get cps (index 1) and return
        return (double) placeData[1];
    }

    public static String getPlaceDate(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException{
        //Get data
        Object[] placeData = getPlaceData(place, actionType, saveType);
        //Get date (index 2) and return
        return String.valueOf(placeData[2]);
    }

    public static String getPlaceTime(int place, ActionType actionType, SaveType saveType) throws IndexOutOfBoundsException{
        //Get data
        Object[] placeData = getPlaceData(place, actionType, saveType);
        //Get time (index 3) and return
        return String.valueOf(placeData[3]);
    }

    /**
     * Never returns normally.
     */
    private static void throwNullExceptionUUID() {
        //Throw
        throw new NullPointerException("UUID can not be null !");
    }
}
