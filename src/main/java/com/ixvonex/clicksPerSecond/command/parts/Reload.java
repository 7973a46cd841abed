/*
 * Handles /cps reload: after the permission check and a check for no extra arguments, it calls
 * ClicksPerSecond.reload and confirms.
 */
package com.ixvonex.clicksPerSecond.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Reload {

    /**
     * Executes command
     * @param sender Command Sender
     * @param args Command arguments
     * @return True
     */
    public boolean execute(CommandSender sender, String[] args) {
        if(!sender.hasPermission("cps.admin.reload") && !sender.hasPermission("cps.admin.*") && !sender.hasPermission("cps.*")){
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
            return true;
        }
        if(args.length != 1){
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
            return true;
        }
        ClicksPerSecond.reload();
        // The confirmation is read only after the reload, so an edited message.reloaded text is
        // already the one sent.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.reloaded")));
        return true;
    }
}
