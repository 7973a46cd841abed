package com.ixvonex.clicksPerSecond.api;

import com.ixvonex.clicksPerSecond.command.section.Test;
import com.ixvonex.clicksPerSecond.utils.ReadWriteScoreboard;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * ClicksPerSecond-API.
 */
public class ClicksPerSecond {

    /**
     * Method used to start CPS test for specified player.
     *
     * @param player Player we want to start test for.
     */
    public static void startTest(Player player) {

        // Execute the command as player now.
        new Test().execute(player);
    }

    /**
     * Method used to obtain specified CPS action TOP as list of text data saved in scoreboard.yml <P>
     * User has the access to the whole list, meaning he could use scoreboard.yml texts in his plugin !
     *
     * @param actionType {@link ActionType} we want to obtain TOP of.
     *
     * @return             List containing the whole TOP of specified action.
     */
    public static List<String> getLeaderboard(ActionType actionType) {

        // Create list.
        List<String> list = new ArrayList<String>();

        // Switch type of CPS test.
        switch (actionType) {

            // Right click
            case RIGHT:

                // If right click TOP exists.
                if (Scoreboard.contains("topR"))

                    // Set up list.
                    list = Scoreboard.getStringList("topR");
                // Without this break, RIGHT would fall through and replace the list with "topL" if
                // that key exists. A missing key leaves the new empty ArrayList, so callers get an
                // empty list rather than null. When the key exists, the list returned is whatever
                // Scoreboard.getStringList gives back.
                break;

            // Left click
            case LEFT:

                // If left clicked TOP exists.
                if (Scoreboard.contains("topL"))

                    // Set up list.
                    list = Scoreboard.getStringList("topL");
                // Without this break, LEFT would fall through and replace the list with the "hack"
                // list. A missing "topL" key again leaves the empty list.
                break;

            // Hacked clicks
            case HACK:

                // If hacked TOP exists.
                if (Scoreboard.contains("hack"))

                    // Set up list.
                    list = Scoreboard.getStringList("hack");
                // The hack TOP is stored under "hack", not a "top" prefixed key, so this key must
                // stay in step with the one used by getPlayerData, getPlaceData and the stats
                // command.
                break;
        }

        // Return desired list.
        return list;
    }

    /**
     * Method used to obtain player data from specified CPS test.
     *
     * @param uuid Player we want to obtain the data of.
     *
     * @param actionType {@link ActionType} of test we want to get the data from
     *
     * @return      StringArray of player data.
     *
     * @throws NullPointerException
     */
    public static String[] getPlayerData(UUID uuid, ActionType actionType) throws NullPointerException {

        // Check for correct UUID.
        try {

            // If UUID doesn't exist.
            if (uuid == null)

                // Throw exception.
                throwNullExceptionUUID();

            // If the check failed.
        } catch (Exception ex) {

            // Throw exception
            throwNullExceptionUUID();
        }

        // Switch CPS action type
        switch (actionType) {

            // Right click
            case RIGHT:

                // Return split player data for right clicking.
                return ReadWriteScoreboard.getPlayerData(uuid, "topR").split(" ");

            // Left click
            case LEFT:

                // Return split player data for left clicking.
                return ReadWriteScoreboard.getPlayerData(uuid, "topL").split(" ");

            // Hacked
            case HACK:

                // Return split player data for hack tests.
                return ReadWriteScoreboard.getPlayerData(uuid, "hack").split(" ");
            // Reached only for an ActionType other than RIGHT, LEFT or HACK. A null actionType
            // throws NullPointerException at the switch itself. A null uuid never gets this far,
            // because the check above throws NullPointerException. Split entries hold place, CPS,
            // date and time at indexes 0 to 3, which is what the getPlayer getters read. The stats
            // command treats a place field of "0" as no entry.
            default:
                // Falls through to the empty array. getPlayerPlace, getPlayerCPS, getPlayerDate
                // and getPlayerTime index straight into the result, so they throw
                // ArrayIndexOutOfBoundsException when it is empty.
                break;
        }

        // Return empty StringArray.
        return new String[0];
    }

    /**
     * Method used to obtain data from specified place and CPS test.
     *
     * @param place Place we want to get the player data from.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return StringArray of obtained user data.
     */
    public static String[] getPlaceData(int place, ActionType actionType) {

        // Switch CPS action type
        switch(actionType) {

            // Right click
            case RIGHT:

                // Return result.
                return ReadWriteScoreboard.getPlaceData(place, "topR").split(" ");

            // Left click
            case LEFT:

                // Return result.
                return ReadWriteScoreboard.getPlaceData(place, "topL").split(" ");

            // Hacked
            case HACK:

                // Return result.
                return ReadWriteScoreboard.getPlaceData(place, "hack").split(" ");
            // Same layout as getPlayerData, but the first field here is the UUID string, not the
            // place. A null actionType throws NullPointerException at the switch.
            default:
                // Falls through to the empty array. getPlaceUUID indexes it inside its try block
                // and returns null. getPlaceCPS, getPlaceDate and getPlaceTime throw
                // ArrayIndexOutOfBoundsException, which is the IndexOutOfBoundsException they
                // declare.
                break;
        }

        // Return empty StringArray.
        return new String[0];
    }

    /**
     * Method used to obtain specified CPS type place of the player in TOP.
     *
     * @param uuid Player we want to get the place of.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return         The position of the player in TOP
     *
     * @throws NullPointerException
     */
    public static int getPlayerPlace(UUID uuid, ActionType actionType) throws NullPointerException {

        // Obtain player data of specified CPS test.
        String[] data = getPlayerData(uuid, actionType);

        // Return the first element - place.
        return Integer.valueOf(data[0]);
    }

    /**
     * Method used to obtain player CPS of his best test.
     *
     * @param uuid Player we want to get the CPS of.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return         CPS of specified CPS test of the player.
     *
     * @throws NullPointerException
     */
    public static double getPlayerCPS(UUID uuid, ActionType actionType) throws NullPointerException {

        // Obtain player data of specified CPS test.
        String[] data = getPlayerData(uuid, actionType);

        // Return the CPS.
        return Double.valueOf(data[1]);
    }

    /**
     * Method used to obtain date of the CPS test of specified player.
     *
     * @param uuid Player we want to get the date of test of.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return         Date of the CPS test recorded for specified player.
     *
     * @throws NullPointerException
     */
    public static String getPlayerDate(UUID uuid, ActionType actionType) throws NullPointerException {

        // Obtain player data of specified CPS test.
        String[] data = getPlayerData(uuid, actionType);

        // Return date.
        return data[2];
    }

    /**
     * Method used to obtain a time of a CPS test of specified player.
     *
     * @param uuid Player we want to get time of test of.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return         Time of the CPS test of specified player.
     *
     * @throws NullPointerException
     */
    public static String getPlayerTime(UUID uuid, ActionType actionType) throws NullPointerException {

        // Obtain player data of specified CPS test.
        String[] data = getPlayerData(uuid, actionType);

        // Return time.
        return data[3];
    }

    /**
     * Method used to obtain player UUID from specified place.
     *
     * @param place Place of the player we want to get UUID from
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return   Player UUID from specified place.
     *
     * @throws IndexOutOfBoundsException
     */
    public static UUID getPlaceUUID(int place, ActionType actionType) throws IndexOutOfBoundsException {

        // Obtain place data of specified CPS test.
        String[] data = getPlaceData(place, actionType);

        // Try to convert UUID.
        try {

            // Return UUID.
            return UUID.fromString(data[0]);

        // Failed to convert.
        } catch (Exception ex) {

            // Return null.
            return null;
        }
    }

    /**
     * Method used to obtain a CPS of a specified place in specified CPS test.
     *
     * @param place Place we want to get the CPS from.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return   CPS of the place in specified CPS test.
     *
     * @throws IndexOutOfBoundsException
     */
    public static double getPlaceCPS(int place, ActionType actionType) throws IndexOutOfBoundsException {

        // Obtain place data of specified CPS test.
        String[] data = getPlaceData(place, actionType);

        // Return CPS.
        return Double.valueOf(data[1]);
    }

    /**
     * Method used to obtain date a CPS test of a specified place in specified CPS test.
     *
     * @param place Place we want to get the date from.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return   Date of the CPS test of the place in specified CPS test.
     *
     * @throws IndexOutOfBoundsException
     */
    public static String getPlaceDate(int place, ActionType actionType) throws IndexOutOfBoundsException {

        // Obtain place data of specified CPS test.
        String[] data = getPlaceData(place, actionType);

        // Return date.
        return data[2];
    }

    /**
     * Method used to obtain the time a CPS test of a specified place in specified CPS test.
     *
     * @param place Place we want to get the time from.
     *
     * @param actionType {@link ActionType} of the CPS test we want to get the data from
     *
     * @return   Time of the CPS test of the place in specified CPS test.
     *
     * @throws IndexOutOfBoundsException
     */
    public static String getPlaceTime(int place, ActionType actionType) throws IndexOutOfBoundsException {

        // Obtain place data of specified CPS test.
        String[] data = getPlaceData(place, actionType);

        // Return time.
        return data[3];
    }

    /**
     * Method used to throw null exception in case of playerUUID is not specified.
     */
    private static void throwNullExceptionUUID() {

        // Throw NullPointerException
        throw new NullPointerException("[ClicksPerSecond-API] UUID can not be null !");
    }

}
