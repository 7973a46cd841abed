/*
 * Handles one qualifying click for a player with an entry in Data.playerClicks. The first click,
 * at count 0, starts the timed check and fixes the test to RIGHT or LEFT. Later clicks of the
 * other type are ignored, and clicks within 60 ms of the previous one are dropped. Each counted
 * click increments playerClicks and, if configured, shows a title with the running count.
 */
package com.ixvonex.clicksPerSecond.utils.test;

import com.ixvonex.clicksPerSecond.Data;
import com.ixvonex.clicksPerSecond.utils.NMS;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickEvent {

    public ClickEvent(PlayerInteractEvent e){
        Player player = e.getPlayer();
        //In case, something went wrong
        if (!Data.playerClicks.containsKey(player.getUniqueId()))
            return;
        //Initialize the test
        if (Data.playerClicks.get(player.getUniqueId()) == 0){
            new CheckCPS(player);
            // The action name decides the side, e.g. RIGHT_CLICK_AIR gives RIGHT; the same
            // substring test below filters later clicks.
            String test = (e.getAction().toString().contains("RIGHT"))?"RIGHT":"LEFT";
            Data.playerTestType.put(player.getUniqueId(), test);
        }
        //Different type of click
        if (!e.getAction().toString().contains(Data.playerTestType.get(player.getUniqueId())))
            return;
        //Check if now / last click ms > 60
        if (Data.playerClicks.get(player.getUniqueId()) != 0) {
            long lastClick = Data.lastClick.get(player.getUniqueId());
            long now = System.currentTimeMillis();
            // A click at most 60 ms after the last one is not counted but still moves lastClick
            // forward. With clicks every 50 ms, every click after the first is dropped.
            if (now <= (lastClick + 60)) {
                Data.lastClick.put(player.getUniqueId(), now);
                return;
            }
            else
                Data.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
        }
        else
            Data.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
        Data.playerClicks.put(player.getUniqueId(), Data.playerClicks.get(player.getUniqueId()) + 1);
        //Send click counter title
        String type = (Data.playerTestType.get(player.getUniqueId()).equals("RIGHT"))?"rightClick":"leftClick";
        String title = Config.getString("run." + type + ".title");
        String subTitle = Config.getString("run." + type + ".subTitle");
        // The title's stay time is the test duration in ticks, e.g. 5 seconds gives 100.
        int stay = Config.getInt("duration");
        // A title is sent only when the title or subtitle configured for this click type is
        // non-empty.
        if (!title.equals("") || !subTitle.equals("")){
            int clicks = Data.playerClicks.get(player.getUniqueId());
            NMS nms = new NMS();
            nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks+"")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks+"")), 0 , stay * 20, 0);
        }
    }
}
