/*
 * Runs the cps command. With no arguments, a player holding cps.test starts a click test: their
 * count in the shared playerClicks map is set to zero, a configured chat message is sent, and a
 * configured title repeats each tick until that count changes or the entry is removed. With
 * "stats" and a name, the command reads that player's stored right and left click rates from the
 * scoreboard configuration and sends them, rounded or not according to saveDecimalCPS. Every
 * message comes from a config key and is silently skipped when that key is absent.
 */
package com.ixvonex.clicksPerSecond;

import com.ixvonex.clicksPerSecond.utils.NMS;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Command implements CommandExecutor {

    /**
     * Sets the plugin's command.
     */
    Command() {
        // The cps command must be declared by the plugin, because getPluginCommand returns null
        // for an unknown command and this call would then fail.
        Bukkit.getPluginCommand("cps").setExecutor(this);
    }

    /**
     * Executes on command.
     *
     * @param sender Who sent the command.
     * @param command The command.
     * @param label The command label.
     * @param args The arguments.
     * @return Always true.
     */
    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        // Any first argument other than "stats" falls through to the final return with no reply.
        if(args.length == 0) {
            if(sender instanceof Player) {
                final Player player = (Player) sender;
                if(player.hasPermission("cps.test")) {
                    // Zero marks a test that has started and is waiting for the first click, which
                    // the title timer below checks. Running the command again during a test resets
                    // it.
                    ClicksPerSecond.playerClicks.put(player.getUniqueId(), 0);
                    if(ClicksPerSecond.config.contains("begin.chat"))
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', setPlaceholders(player, ClicksPerSecond.config.getString("begin.chat"))));

                    // An empty string stands for an unset key. The condition below holds unless
                    // both are empty, so a title "Click!" with no subtitle is still shown.
                    String title = "";
                    String subTitle = "";
                    if(ClicksPerSecond.config.contains("begin.title"))
                        title = ClicksPerSecond.config.getString("begin.title");
                    if(ClicksPerSecond.config.contains("begin.subTitle"))
                        subTitle = ClicksPerSecond.config.getString("begin.subTitle");

                    if((!title.equals("") && subTitle.equals("")) || (title.equals("") && !subTitle.equals("")) || (!title.equals("") && !subTitle.equals(""))) {
                        // These are copied into final locals so the anonymous runnable can use
                        // them. It runs with no delay and then repeats every tick.
                        final String finalTitle = title;
                        final String finalSubTitle = subTitle;
                        // Keep showing the title every tick until the player's first click
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // The task cancels itself once the player's entry is gone or the
                                // count is no longer zero, so the title stops at the first click.
                                if(ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
                                    if(ClicksPerSecond.playerClicks.get(player.getUniqueId()) == 0) {
                                        NMS nms = new NMS();
                                        // Placeholders are resolved again on each tick, so
                                        // {clicks} reflects the count at that moment.
                                        nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', setPlaceholders(player, finalTitle)), ChatColor.translateAlternateColorCodes('&', setPlaceholders(player, finalSubTitle)), 0, 3, 0);
                                    } else this.cancel();
                                } else this.cancel();
                            }
                        }.runTaskTimer(ClicksPerSecond.plugin, 0, 1);
                    }
                } else if(ClicksPerSecond.config.contains("noPermission"))
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("noPermission")));
            } else if(ClicksPerSecond.config.contains("onlyPlayer"))
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("onlyPlayer")));
        } else if(args[0].equals("stats")) {
            if(sender.hasPermission("cps.stats")) {
                // A bare "stats" with no name only gets the specifyPlayer message.
                if(args.length == 1) {
                    if(ClicksPerSecond.config.contains("specifyPlayer"))
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("specifyPlayer")));
                    return true;
                }
                // A name that has never joined this server and a player with no stored stats both
                // get the same notFound reply.
                if(Bukkit.getServer().getOfflinePlayer(args[1]).hasPlayedBefore()) {
                    OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[1]);
                    // Stats are keyed by the UUID string, with rightClick and leftClick subkeys. A
                    // missing subkey counts as 0.
                    if(ClicksPerSecond.scoreboard.contains(player.getUniqueId().toString())) {
                        double CPS_R = ClicksPerSecond.scoreboard.contains(player.getUniqueId().toString() + ".rightClick") ? ClicksPerSecond.scoreboard.getDouble(player.getUniqueId().toString() + ".rightClick") : 0;
                        double CPS_L = ClicksPerSecond.scoreboard.contains(player.getUniqueId().toString() + ".leftClick") ? ClicksPerSecond.scoreboard.getDouble(player.getUniqueId().toString() + ".leftClick") : 0;
                        // A missing saveDecimalCPS key is treated as false.
                        boolean saveDecimalCPS = ClicksPerSecond.config.contains("saveDecimalCPS") && ClicksPerSecond.config.getBoolean("saveDecimalCPS");
                        if(ClicksPerSecond.config.contains("playerCPS")) {
                            // With decimals, a rate of 7.8 prints as "7.8" and a whole rate such
                            // as 7 prints as "7.0". Otherwise the int cast truncates, so 7.8
                            // prints as "7".
                            if(saveDecimalCPS)
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("playerCPS").replace("{CPS_R}", CPS_R + "").replace("{CPS_L}", CPS_L + "").replace("{player}", player.getName())));
                            else
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("playerCPS").replace("{CPS_R}", (int) CPS_R + "").replace("{CPS_L}", (int) CPS_L + "").replace("{player}", player.getName())));
                        }
                    } else notFound(sender, args[1]);
                } else notFound(sender, args[1]);
            } else if(ClicksPerSecond.config.contains("noPermission"))
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("noPermission")));
        }
        // Returning true in every branch means Bukkit never shows the command's usage text.
        return true;
    }

    /**
     * Replaces the {clicks} placeholder with the player's click count.
     *
     * @param player The player.
     * @param text The text containing the placeholder.
     * @return The text with the placeholder replaced.
     */
    private static String setPlaceholders(Player player, String text) {
        // The count is read from playerClicks at call time and joined as a string, so zero renders
        // as "0".
        text = text.replace("{clicks}", ClicksPerSecond.playerClicks.get(player.getUniqueId()) + "");
        return text;
    }

    /**
     * In case the stat was not found, sends a message to the sender.
     *
     * @param sender The sender.
     * @param player The player.
     */
    private void notFound(CommandSender sender, String player) {
        // {player} is the name exactly as the sender typed it.
        if(ClicksPerSecond.config.contains("notFound"))
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("notFound").replace("{player}", player)));
    }

    /**
     * In case the player is not online, sends a message to the sender.
     *
     * @param sender The sender.
     * @param player The player.
     */
    private void notOnline(CommandSender sender, String player) {
        // Works like notFound but reads the notOnline key, replacing {player} with the given name.
        if(ClicksPerSecond.config.contains("notOnline"))
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.config.getString("notOnline").replace("{player}", player)));
    }
}
