/*
 * Routes the /cps command. It first applies a world restriction to every sender. With no arguments
 * it runs a click test for the sender; otherwise it hands the arguments to the subcommand class
 * named by the first argument. Each subcommand gets a new instance per call, and its result is
 * returned. Every path returns true, so Bukkit never shows the command's usage text.
 */
package com.ixvonex.clicksPerSecond.command;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.command.parts.Copy;
import com.ixvonex.clicksPerSecond.command.parts.Help;
import com.ixvonex.clicksPerSecond.command.parts.Reload;
import com.ixvonex.clicksPerSecond.command.parts.Stats;
import com.ixvonex.clicksPerSecond.command.parts.TopHack;
import com.ixvonex.clicksPerSecond.test.TestUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {

    public Command() {
        // Binds this executor to the cps command on construction, so the command must be declared
        // in the plugin description for the lookup to find it.
        Bukkit.getPluginCommand("cps").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        // The world check runs before any argument is read, so even help and reload are refused
        // outside allowed worlds unless the sender has a bypass permission.
        if(!checkWorld(sender)){
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.outOfWorld")));
            return true;
        }
        if(args.length == 0){
            if(!(sender instanceof Player)){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.onlyPlayer")));
                return true;
            }
            if(!sender.hasPermission("cps.test") && !sender.hasPermission("cps.*")){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
                return true;
            }
            // The test needs a Player, which the check above ensures before the cast.
            new TestUtils().start((Player) sender);
            return true;
        }
        // The first argument is matched case-insensitively, so STATS and stats both dispatch; any
        // other word sends the invalidFormat message.
        if(args[0].equalsIgnoreCase("stats")){
            return new Stats().execute(sender, args);
        }else if(args[0].equalsIgnoreCase("right")){
            return new TopHack().execute(sender, args, ActionType.RIGHT);
        }else if(args[0].equalsIgnoreCase("left")){
            return new TopHack().execute(sender, args, ActionType.LEFT);
        }else if(args[0].equalsIgnoreCase("hack")){
            return new TopHack().execute(sender, args, ActionType.HACK);
        }else if(args[0].equalsIgnoreCase("copy")){
            return new Copy().execute(sender, args);
        }else if(args[0].equalsIgnoreCase("reload")){
            return new Reload().execute(sender, args);
        }else if(args[0].equalsIgnoreCase("help")){
            return new Help().execute(sender, args);
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
        return true;
    }

    /**
     * Checks if sender may use the command in their current world
     * @param sender Command sender
     * @return True if allowed
     */
    private boolean checkWorld(CommandSender sender) {
        // Any one of these bypass permissions skips the world list entirely.
        if(sender.hasPermission("cps.bypass.world") || sender.hasPermission("cps.bypass.*") || sender.hasPermission("cps.*")){
            return true;
        }
        List<String> worlds = ClicksPerSecond.getConfiguration().getStringList("worlds");
        // Only a list of exactly one entry, *, allows every world; in a list such as [world, *]
        // the * is a plain name and matches only a world literally named that.
        if(worlds.size() == 1 && worlds.get(0).equals("*")){
            return true;
        }
        if(sender instanceof ConsoleCommandSender){
            return true;
        }
        // Any other sender that is not a player, such as a command block, is refused.
        if(sender instanceof Player && worlds.contains(((Player)sender).getLocation().getWorld().getName())){
            return true;
        }
        return false;
    }
}
