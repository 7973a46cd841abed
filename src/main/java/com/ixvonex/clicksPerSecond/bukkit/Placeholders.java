package com.ixvonex.clicksPerSecond.bukkit;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

//Plugin PlaceHolderAPI placeholders
public class Placeholders extends PlaceholderExpansion {

    //Expansion information
    @Override
    public String getIdentifier() {
        // PlaceholderAPI prefixes placeholders with this identifier, so %cps_player_R_cps% arrives
        // in onPlaceholderRequest as "player_R_cps".
        return "cps";
    }

    @Override
    public String getPlugin() {
        return null;
    }

    @Override
    public String getAuthor() {
        return "example-author";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Accepts "<R|L|H>_<place>_<name|cps|date|time>" or "player_<R|L|H>_<place|cps|date|time>".
     * Input that does not split into exactly three parts returns blank. A non-numeric place makes
     * Integer.parseInt throw NumberFormatException, which is not caught in this method.
     */
    @SuppressWarnings("deprecation")
    //Get placeholder, parse placeholder and get return
    public String onPlaceholderRequest(Player player, String identifier) {
        //Parse input
        String[] identifierParts = identifier.split("_");
        //If does not have 3 parts
        if (identifierParts.length != 3)
            //Return
            return "";
        //If not player
        if (!identifierParts[0].equalsIgnoreCase("R") && !identifierParts[0].equalsIgnoreCase("L")
                && !identifierParts[0].equalsIgnoreCase("H")) {
            //Can not parse non-existing player
            if (player == null)
                //Return
                return "";
            //If player has not played before
            if (!player.hasPlayedBefore())
                //Return
                return "";
            //Get player data
            if (identifierParts[0].equalsIgnoreCase("player")) {
                //If right CPS
                if (identifierParts[1].equalsIgnoreCase("R")) {
                    //Get data
                    Object[] data = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.RIGHT, ClicksPerSecond.saveType);
                    //Return player data
                    return player(identifierParts, data);
                }
                //If left CPS
                else if (identifierParts[1].equalsIgnoreCase("L")) {
                    //Get data
                    Object[] data = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.LEFT, ClicksPerSecond.saveType);
                    //Return player data
                    return player(identifierParts, data);
                }
                //If hack CPS
                else if (identifierParts[1].equalsIgnoreCase("H")) {
                    //Get data
                    Object[] data = ClicksPerSecondAPI.getPlayerData(player.getUniqueId(), ActionType.HACK, ClicksPerSecond.saveType);
                    //Return player data
                    return player(identifierParts, data);
                }
            }
        }
        //Get top place
        else {
            //Get data (second part is the place, third part is the requested information)
            Object[] data = ClicksPerSecondAPI.getPlaceData(Integer.parseInt(identifierParts[1]), getActionType(identifierParts[0]), ClicksPerSecond.saveType);
            //Return top place
            return topHack(identifierParts, data);
        }
        //Return blank
        return "";
    }

    /**
     * An empty string at index 0 marks a place with no entry. Otherwise index 0 must be the
     * player's UUID, or the cast below throws.
     */
    private String topHack(String[] identifierParts, Object[] data) {
        //If not exists
        if (data[0].equals("")) {
            //Return blank
            return "";
        }
        //Get information about player and return it
        if (identifierParts[2].equalsIgnoreCase("name")) {

            return Bukkit.getOfflinePlayer((UUID) data[0]).getName();
        } else if (identifierParts[2].equalsIgnoreCase("cps")) {
            if (Config.getBoolean("saveDecimalCPS")) {
                return String.valueOf(data[1]);
            }
            // With decimals off the CPS is truncated, not rounded, so 12.87 becomes "12". Index 1
            // must hold a Double, or the cast throws ClassCastException.
            return String.valueOf((int) ((double) data[1]));
        } else if (identifierParts[2].equalsIgnoreCase("date")) {
            // getPlaceData has already rewritten the date in the configured pattern.
            return String.valueOf(data[2]);
        } else if (identifierParts[2].equalsIgnoreCase("time")) {
            return String.valueOf(data[3]);
        }
        //Invalid place holder - return
        return "";
    }

    /**
     * Here index 0 is the place, not a UUID, as in the array from getPlayerData.
     */
    private String player(String[] identifierParts, Object[] data) {
        //Get information about player and return it
        if (identifierParts[2].equalsIgnoreCase("place")) {
            return String.valueOf(data[0]);
        } else if (identifierParts[2].equalsIgnoreCase("cps")) {
            if (Config.getBoolean("saveDecimalCPS")) {
                return String.valueOf(data[1]);
            }
            // This truncates the same way as topHack, so 9.5 becomes "9".
            return String.valueOf((int) ((double) data[1]));
        } else if (identifierParts[2].equalsIgnoreCase("date")) {
            return String.valueOf(data[2]);
        } else if (identifierParts[2].equalsIgnoreCase("time")) {
            return String.valueOf(data[3]);
        }
        //Invalid place holder - return
        return "";
    }

    /**
     * Matching ignores case, so r, l and h map to a type as well. Anything else returns null.
     */
    private ActionType getActionType(String identifier) {
        //Check and return proper action type
        switch (identifier.toUpperCase()) {
            case "R":
                return ActionType.RIGHT;
            case "L":
                return ActionType.LEFT;
            case "H":
                return ActionType.HACK;
        }
        return null;
    }
}
