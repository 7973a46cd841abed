/*
 * Answers PlaceholderAPI requests under the cps prefix with values from the plugin's cached click
 * scoreboards. onPlaceholderRequest splits the identifier into three underscore-separated parts.
 * The leaderboard form (R, L or H, then a place, then a field) looks a row up by its position and
 * goes through rightLeftHack. The player form (player, then a letter, then a field) looks a row up
 * by the requesting player's UUID and goes through player. Both paths pass the cps, date and time
 * fields to placeholderData, and a missing row yields an empty string.
 */
package com.ixvonex.clicksPerSecond;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Placeholders extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        // Every placeholder handled here is written as %cps_<identifier>%, so %cps_R_1_name%
        // arrives below as R_1_name.
        return "cps";
    }

    @Override
    public String getPlugin() {
        return null;
    }

    @Override
    public String getAuthor() {
        return "exampleauthor";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        Object[] data = null;
        String[] identifierParts = identifier.split("_");
        // Both forms need exactly three parts, so R_1 or player_R_cps_x return an empty string.
        if(identifierParts.length != 3){
            return "";
        }
        if(identifierParts[0].equalsIgnoreCase("R") || identifierParts[0].equalsIgnoreCase("L") || identifierParts[0].equalsIgnoreCase("H")){
            int place = Integer.valueOf(identifierParts[1]);
            // The letter is matched case-insensitively, matching the checks above, so r_3_cps
            // reads the RIGHT board; the cached list is copied into a new list before it is
            // scanned.
            List<Object[]> scoreboard = new ArrayList<>(ClicksPerSecondAPI.getCachedScoreboard(getActionType(identifierParts[0])));
            // Places count from 1; with three cached rows, place 0 or 4 gets the empty row and
            // yields an empty string.
            if(place > scoreboard.size() || place < 1){
                data = new Object[]{0.00, ""};
            }else {
                for (Object[] content: scoreboard) {
                    // Rows carry their place at index 0; a row matching the requested place
                    // becomes the data, and no match leaves data null for the fallback below.
                    if(((int) content[0]) != place){
                        continue;
                    }
                    data = content;
                }
            }
            return rightLeftHack(identifierParts, data == null ? new Object[]{0.00, ""} : data);
        }
        // The player form needs a requesting player who has played on the server before; otherwise
        // it returns an empty string.
        if(player == null){
            return "";
        }
        if(!player.hasPlayedBefore()){
            return "";
        }
        if(identifierParts[0].equalsIgnoreCase("player")){
            // Unlike the leaderboard form, the letter here is matched case-sensitively, so
            // player_r_cps falls to the default and returns an empty string.
            switch (identifierParts[1]){
                case "R":
                    data = getPlayerData(player.getUniqueId(), ActionType.RIGHT);
                    break;
                case "L":
                    data = getPlayerData(player.getUniqueId(), ActionType.LEFT);
                    break;
                case "H":
                    data = getPlayerData(player.getUniqueId(), ActionType.HACK);
                    break;
                default:
                    data = new Object[]{0.00, ""};
                    break;
            }
            return player(identifierParts, data);
        }
        return "";
    }

    /**
     * Finds out data of player
     * @param uuid Player's UUID
     * @param scoreboard Scoreboard to find out data for
     * @return Player's data
     */
    private Object[] getPlayerData(UUID uuid, ActionType scoreboard){
        // Rows are matched by the string form of index 1 against the UUID; a player absent from
        // the board gets a row whose index 1 is empty, which both callers turn into an empty
        // string.
        List<Object[]> list = ClicksPerSecondAPI.getCachedScoreboard(scoreboard);
        for (Object[] content: list) {
            if(content[1].toString().equals(uuid.toString())){
                return content;
            }
        }
        return new Object[]{0, "", 0.0, "0.0.0000", "0:0:0"};
    }

    /**
     * Carries out placeholder for right, left and hack types
     * @param identifierParts Parts of identifier
     * @param data Data of placeholder
     * @return Message
     */
    private String rightLeftHack(String[] identifierParts, Object[] data){
        if(data[1].equals("")){
            return "";
        }
        if(identifierParts[2].equalsIgnoreCase("name")){
            // name resolves the UUID at index 1 to the player's last known name; other fields go
            // to placeholderData.
            return Bukkit.getOfflinePlayer((UUID) data[1]).getName();
        }
        return placeholderData(identifierParts, data);
    }

    /**
     * Carries out placeholder for player type
     * @param identifierParts Parts of identifier
     * @param data Data of placeholder
     * @return Message
     */
    private String player(String[] identifierParts, Object[] data){
        if(data[1].equals("")){
            return "";
        }
        // place returns the player's position on the chosen board, for example 2 for the second
        // row.
        if(identifierParts[2].equalsIgnoreCase("place")){
            return String.valueOf(data[0]);
        }
        return placeholderData(identifierParts, data);
    }

    /**
     * Gets scoreboard type for the letter used in identifier
     * @param identifier Letter used in identifier
     * @return Scoreboard type
     */
    private ActionType getActionType(String identifier){
        // The letter is upper-cased first, so r and R both map to RIGHT; onPlaceholderRequest only
        // passes R, L or H, so the null return is not reached from there.
        switch (identifier.toUpperCase()){
            case "R":
                return ActionType.RIGHT;
            case "L":
                return ActionType.LEFT;
            case "H":
                return ActionType.HACK;
        }
        return null;
    }

    /**
     * Gets requested value from data array
     * @param identifierParts Parts of placeholder
     * @param data Data
     * @return Message
     */
    private String placeholderData(String[] identifierParts, Object[] data){
        if(identifierParts[2].equalsIgnoreCase("cps")){
            if(ClicksPerSecond.isSaveDecimalCPS()){
                // Index 2 holds the CPS; with decimals off, 12.7 is truncated to 12, not rounded.
                return String.valueOf(data[2]);
            }
            return String.valueOf((int) ((double)data[2]));
        }
        if(identifierParts[2].equalsIgnoreCase("date")){
            // Stored dates at index 3 use yyyy-MM-dd and are converted to the pattern in
            // display.format.date; times at index 4 use HH:mm:ss and are converted to
            // display.format.time.
            return ClicksPerSecondAPI.convertDateTime("yyyy-MM-dd", ClicksPerSecond.getConfiguration().getString("display.format.date"), String.valueOf(data[3]));
        }
        if(identifierParts[2].equalsIgnoreCase("time")){
            return ClicksPerSecondAPI.convertDateTime("HH:mm:ss", ClicksPerSecond.getConfiguration().getString("display.format.time"), String.valueOf(data[4]));
        }
        return "";
    }
}
