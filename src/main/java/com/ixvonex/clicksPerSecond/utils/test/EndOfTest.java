/*
 * Finishes a test by reading and clearing the player's click count and test type, then computing
 * CPS over the configured duration. That CPS is compared with the stored best from the topR or
 * topL list. The outcome picks the best or normal message set, whose placeholders are filled
 * before it is sent as chat and title. A new best is written to the top list only when the caller
 * passes saveTop.
 */
package com.ixvonex.clicksPerSecond.utils.test;

import com.ixvonex.clicksPerSecond.Data;
import com.ixvonex.clicksPerSecond.utils.NMS;
import com.ixvonex.clicksPerSecond.utils.ReadWriteScoreboard;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class EndOfTest {

    EndOfTest(Player player, boolean saveTop){
        int clicks = Data.playerClicks.get(player.getUniqueId());
        String type = (Data.playerTestType.get(player.getUniqueId()).equals("RIGHT"))?"rightClick":"leftClick";
        // Both maps are cleared after the values needed below were read, so ClickEvent stops
        // tracking the player once the test ends.
        Data.playerClicks.remove(player.getUniqueId());
        Data.playerTestType.remove(player.getUniqueId());
        int duration = Config.getInt("duration");
        double CPS = (double) clicks / duration;
        String cps = (type.equals("rightClick"))?"topR":"topL";
        // getPlayerData returns place, CPS, date and time; a player without an entry gets the zero
        // entry, so any CPS above 0.0 counts as a best.
        String[] strings = ReadWriteScoreboard.getPlayerData(player.getUniqueId(), cps).split(" ");
        double bestCPS = Double.parseDouble(strings[1]);
        // A tie with the stored best counts as normal, e.g. 8.0 against 8.0.
        String place = (CPS>bestCPS)?"best":"normal";
        String title = Config.getString("end." + place + "." + type + ".title");
        String subTitle = Config.getString("end." + place + "." + type + ".subTitle");
        String chat = Config.getString("end." + place + "." + type + ".chat");
        // Unlike the running title, stay and fadeOut are used as given in the config, with no
        // conversion from seconds to ticks.
        int stay = Config.getInt("end.stay");
        int fadeOut = Config.getInt("end.fadeOut");
        //Placeholders
        title = setPlaceholders(title, CPS, bestCPS, clicks);
        subTitle = setPlaceholders(subTitle, CPS, bestCPS, clicks);
        chat = setPlaceholders(chat, CPS, bestCPS, clicks);
        //Send messages
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', chat));
        if (!title.equals("") || !subTitle.equals("")) {
            NMS nms = new NMS();
            nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subTitle), 0, stay, fadeOut);
        }
        //Save
        if (place.equals("best") && saveTop){
            if (type.equals("rightClick"))
                ReadWriteScoreboard.topR(player, CPS, bestCPS);
            else
                ReadWriteScoreboard.topL(player, CPS, bestCPS);
        }
    }

    private String setPlaceholders(String s, double CPS, double bestCPS, int clicks){
        s = s.replace("{clicks}", clicks + "");
        // With saveDecimalCPS off, values are truncated rather than rounded, so 7.9 shows as 7.
        if (Config.getBoolean("saveDecimalCPS"))
            s = s.replace("{CPS}", CPS + "").replace("{bestCPS}", bestCPS + "");
        else
            s = s.replace("{CPS}", (int)CPS + "").replace("{bestCPS}", (int)bestCPS + "");
        return s;
    }
}
