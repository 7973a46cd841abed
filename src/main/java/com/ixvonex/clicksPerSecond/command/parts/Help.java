/*
 * Shows the help text for /cps help. A sender with cps.admin.help, cps.admin.* or cps.* who gives
 * no extra arguments gets each line of the message.help list as its own chat message, with &
 * colour codes translated.
 */
package com.ixvonex.clicksPerSecond.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Help {

    /**
     * Executes command
     * @param sender Command Sender
     * @param args Command arguments
     * @return True
     */
    public boolean execute(CommandSender sender, String[] args) {
        if(!sender.hasPermission("cps.admin.help") && !sender.hasPermission("cps.admin.*") && !sender.hasPermission("cps.*")){
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
            return true;
        }
        // Extra arguments, as in /cps help 2, send invalidFormat.
        if(args.length != 1){
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
            return true;
        }
        for (String message: ClicksPerSecond.getConfiguration().getStringList("message.help")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
        return true;
    }
}
