package com.ixvonex.clicksPerSecond.bukkit.command;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.bukkit.command.parts.Copy;
import com.ixvonex.clicksPerSecond.bukkit.command.parts.Stats;
import com.ixvonex.clicksPerSecond.bukkit.command.parts.TopHack;
import com.ixvonex.clicksPerSecond.bukkit.test.TestUtils;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Dispatches the /cps subcommands. Each subcommand also accepts a one-letter alias, such as "s"
 * for "stats".
 */
public class Command implements CommandExecutor {

    public Command() {
        // Registers itself as the executor of the "cps" command. If the plugin does not declare
        // that command, the lookup returns null and this throws.
        Bukkit.getPluginCommand("cps").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        //Check if the player can use the command in this world
        if (!checkWorld(sender)) {
            // The world check runs before any argument is read, so even the test instructions are
            // refused here. checkWorld lets through holders of cps.bypass.world, a worlds list
            // that is exactly ["*"], and any non-player sender. Otherwise the player's current
            // world name must be in the list.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("outOfWorld")));
            // Returning true stops Bukkit from printing the command's usage text.
            return true;
        }

        //Display CPS test instructions
        if (args.length == 0) {
            TestUtils testUtils = new TestUtils();
            // With no arguments, the result of the test start is passed back to Bukkit as is.
            return testUtils.start(sender);
        }

        //Display player's stats
        if (args[0].equalsIgnoreCase("stats") || args[0].equalsIgnoreCase("s"))
            return new Stats().execute(sender, args);
            //Display top right clickers
        else if (args[0].equalsIgnoreCase("topR") || args[0].equalsIgnoreCase("r"))
            return new TopHack().execute(sender, args, ActionType.RIGHT);
            //Display top left clickers
        else if (args[0].equalsIgnoreCase("topL") || args[0].equalsIgnoreCase("l"))
            return new TopHack().execute(sender, args, ActionType.LEFT);
            //Display top hackers
        else if (args[0].equalsIgnoreCase("hack") || args[0].equalsIgnoreCase("h"))
            return new TopHack().execute(sender, args, ActionType.HACK);
            //Copy the scoreboard from YML to MySQL or vise-versa
        else if (args[0].equalsIgnoreCase("copy") || args[0].equalsIgnoreCase("c"))
            return new Copy().execute(sender, args);
        else {
            //Invalid argument
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    Config.getString("invalidArg").replace("{argument}", args[0])));
            // Any unknown first argument is echoed back inside the invalidArg message.
            return true;
        }
    }

    //Check if the player can use the command in this world - return true if he can or false otherwise
    private boolean checkWorld(CommandSender sender) {
        //Can bypass
        if (sender.hasPermission("cps.bypass.world"))
            return true;

        //Get worlds
        List<String> worlds = Config.getStringList("worlds");

        //Check if every world is included
        if (worlds.size() == 1 && worlds.get(0).equals("*"))
            return true;

        //Check for player
        if (!(sender instanceof Player))
            return true;

        //Check if world is included
        if (worlds.contains(((Player) sender).getLocation().getWorld().getName()))
            return true;
        else return false;
    }

}
