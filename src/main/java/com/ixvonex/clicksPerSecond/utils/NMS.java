package com.ixvonex.clicksPerSecond.utils;

import org.bukkit.entity.Player;

public class NMS {

    /**
     * Sends a title and subtitle to the player. Times are in ticks.
     */
    public void sendTitle(Player player, String title, String subTitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
    }
}
