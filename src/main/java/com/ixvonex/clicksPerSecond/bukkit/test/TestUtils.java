/*
 * Runs a timed click test per player, with all state in static UUID-keyed maps of ClicksPerSecond:
 * playerClicks marks a running test and holds its count, locationBefore the start position,
 * playerTestType the button, and lastClick the time of the last click seen. start opens a session
 * at zero clicks, the first addClick fixes the button and schedules checkCPS after the configured
 * duration, and checkCPS either hands off to end or, above the allowed rate, closes the session
 * itself. postResult stores results in YML or MySQL according to ClicksPerSecond.saveType.
 */
package com.ixvonex.clicksPerSecond.bukkit.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.bukkit.utils.PlayerUtil;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Config;
import com.ixvonex.clicksPerSecond.bukkit.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.NMS;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.scheduler.BukkitRunnable;

public class TestUtils {

	/**
	 * Returns true on every path; refusals reach the sender as configured messages.
	 */
	public boolean start(CommandSender sender) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("onlyPlayer")));
			return true;
		}

		final Player player = (Player) sender;

		if(!player.hasPermission("cps.test")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("noPermission")));
			return true;
		}

		// An existing entry means a test is running, so a second start is refused rather than
		// resetting the count.
		if(ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("testRunning")));
			return true;
		}

		// A count of zero means "waiting for the first click": addClick starts the timer there,
		// and the begin title loop stops once it changes.
		ClicksPerSecond.playerClicks.put(player.getUniqueId(), 0);
		ClicksPerSecond.locationBefore.put(player.getUniqueId(), player.getLocation());

		PlayerUtil.teleport(player, "begin");
		PlayerUtil.playSound(player, "begin");

		player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("begin.chat").replace("{clicks}", ClicksPerSecond.playerClicks.get(player.getUniqueId()) + "")));

		final String title = Config.getString("begin.title");
		final String subTitle = Config.getString("begin.subTitle");

		if(!title.equals("") || !subTitle.equals("")) {
			// Repeats every tick, re-sending a 3-tick title so it stays visible until the first
			// click raises the count or the session is removed, then cancels itself.
			new BukkitRunnable() {

				@Override
				public void run() {
					if(!ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
						cancel();
						return;
					}

					if(ClicksPerSecond.playerClicks.get(player.getUniqueId()) == 0) {
						int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());

						NMS nms = new NMS();
						nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, 3, 0);
					}else {
						cancel();
					}
				}
			}.runTaskTimer(ClicksPerSecond.plugin, 0, 1);
		}
		return true;
	}

	void addClick(Player player, Action action) {
		if(!ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) return;

		int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());

		// The timer starts at the first click, so the duration is measured from there rather than
		// from start, and that click's button sets the test type. That click is always counted, so
		// this branch runs once per session.
		if(clicks == 0) {
			runTask(player);

			ActionType clickType = action.toString().contains("RIGHT") ? ActionType.RIGHT : ActionType.LEFT;
			ClicksPerSecond.playerTestType.put(player.getUniqueId(), clickType);
		}

		ActionType clickType = ClicksPerSecond.playerTestType.get(player.getUniqueId());

		// Clicks with the other button are ignored, e.g. RIGHT_CLICK_AIR in a left-click test does
		// not contain "LEFT".
		if(!action.toString().contains(getActionName(clickType))) return;

		if(clicks != 0) {
			long last = ClicksPerSecond.lastClick.get(player.getUniqueId());
			long now = System.currentTimeMillis();

			// Clicks within 60 ms of the previous one are dropped, and the drop still moves
			// lastClick forward: with last at 1000, a click at 1050 is dropped and sets 1050, one
			// at 1100 is dropped too, and one at 1111 counts.
			long radius = last + 60;

			if(now <= radius) {
				ClicksPerSecond.lastClick.put(player.getUniqueId(), now);
				return;

			}else {
				ClicksPerSecond.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
			}
		}else {
			ClicksPerSecond.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
		}

		PlayerUtil.playSound(player, "run");

		clicks++;
		ClicksPerSecond.playerClicks.put(player.getUniqueId(), clicks);

		String type = getActionName(clickType).equals("RIGHT") ? "rightClick" : "leftClick";
		String title = Config.getString("run." + type + ".title");
		String subTitle = Config.getString("run." + type + ".subTitle");
		int duration = Config.getInt("duration");

		// The title stays for the full test, 20 ticks per second of duration, and is refreshed
		// with the new count on each counted click.
		if(!title.equals("") || !subTitle.equals("")) {
			NMS nms = new NMS();
			nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, 20 * duration, 0);
		}
	}

	/**
	 * Entries are read before removal, because removal ends the session for addClick and the begin
	 * title loop. save is false when the bypass permission let an over-limit rate through, so that
	 * result is shown but not stored.
	 */
	private void end(Player player, boolean save) {
		int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());
		ActionType actionType = ClicksPerSecond.playerTestType.get(player.getUniqueId());
		Location location = ClicksPerSecond.locationBefore.get(player.getUniqueId());

		ClicksPerSecond.playerClicks.remove(player.getUniqueId());
		ClicksPerSecond.playerTestType.remove(player.getUniqueId());
		ClicksPerSecond.locationBefore.remove(player.getUniqueId());

		// With teleport on, back returns the player to the spot saved by start; otherwise the
		// configured end location is used.
		if(Config.getBoolean("end.teleport.teleport")) {
			if(Config.getBoolean("end.teleport.back")) {
				player.teleport(location);
			}else {
				PlayerUtil.teleport(player, "end");
			}
		}

		PlayerUtil.playSound(player, "end");

		int duration = Config.getInt("duration");
		// Average rate over the whole duration, e.g. 45 clicks over 10 seconds gives 4.5.
		double currentCPS = (double) clicks / duration;
		String type = getActionName(actionType).equals("RIGHT") ? "rightClick" : "leftClick";
		double bestCPS = ClicksPerSecondAPI.getPlayerCPS(player.getUniqueId(), actionType, ClicksPerSecond.saveType);
		// Only a strictly higher rate than the stored one is best; an equal rate is normal. Mode
		// and button pick the config section, e.g. end.best.leftClick.title.
		String mode = currentCPS > bestCPS ? "best" : "normal";
		String title = Config.getString("end." + mode + "." + type + ".title");
		String subTitle = Config.getString("end." + mode + "." + type + ".subTitle");
		String chat = Config.getString("end." + mode + "." + type + ".chat");
		int stay = Config.getInt("end.stay");
		int fadeOut = Config.getInt("end.fadeOut");

		title = setPlaceholders(title, currentCPS, bestCPS, clicks);
		subTitle = setPlaceholders(subTitle, currentCPS, bestCPS, clicks);
		chat = setPlaceholders(chat, currentCPS, bestCPS, clicks);

		player.sendMessage(ChatColor.translateAlternateColorCodes('&', chat));

		if(!title.equals("") || !subTitle.equals("")) {
			NMS nms = new NMS();
			nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subTitle), 0, stay, fadeOut);
		}

		// Only a new best from a session with saving on is stored.
		if(mode.equals("best") && save) postResult(player, currentCPS, actionType, ClicksPerSecond.saveType);
	}

	private void checkCPS(Player player) {
		if(!player.isOnline()) return;

		int duration = Config.getInt("duration");
		double allowedCPS = Config.getDouble("allowed.CPS");

		// Same formula as in end, e.g. 80 clicks over 5 seconds gives 16.0, compared against
		// allowed.CPS.
		double CPS = (double) ClicksPerSecond.playerClicks.get(player.getUniqueId()) / duration;

		// Over allowed.CPS without the bypass permission, the session is closed as in end, without
		// its messages, the score is stored as HACK and the configured console command runs.
		if(CPS > allowedCPS) {
			// Holders of cps.bypass.autoClick get the normal end with saving off.
			if(!player.hasPermission("cps.bypass.autoClick")) {
				ClicksPerSecond.playerClicks.remove(player.getUniqueId());
				ClicksPerSecond.playerTestType.remove(player.getUniqueId());
				Location location = ClicksPerSecond.locationBefore.remove(player.getUniqueId());

				if(Config.getBoolean("end.teleport.teleport")) {
					if(Config.getBoolean("end.teleport.back")) {
						player.teleport(location);
					}else {
						PlayerUtil.teleport(player, "end");
					}
				}

				// The HACK entry is stored whatever the player's earlier best was.
				postResult(player, CPS, ActionType.HACK, ClicksPerSecond.saveType);

				String command = Config.getString("allowed.command").replace("{player}", player.getName());

				// Without saveDecimalCPS the rate is truncated, e.g. 16.8 becomes 16.
				if(Config.getBoolean("saveDecimalCPS")) command = command.replace("{CPS}", CPS + "");
				else command = command.replace("{CPS}", ((int) CPS) + "");

				// An empty command is skipped; otherwise it runs as the console.
				if(!command.equals("")) Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', command));
			}else end(player, false);
		}else end(player, true);
	}

	/**
	 * One-shot delay at 20 ticks per second, e.g. a duration of 10 waits 200 ticks before
	 * checkCPS.
	 */
	private void runTask(Player player) {
		int duration = Config.getInt("duration");

		new BukkitRunnable() {

			@Override
			public void run() {
				checkCPS(player);
			}
		}.runTaskLater(ClicksPerSecond.plugin, duration * 20L);
	}

	/**
	 * Anything but RIGHT, HACK included, maps to LEFT.
	 */
	private String getActionName(ActionType actionType) {
		if(actionType.equals(ActionType.RIGHT)) return "RIGHT";
		else return "LEFT";
	}

	/**
	 * {clicks} is always whole; {CPS} and {bestCPS} follow saveDecimalCPS, e.g. 4.75 shows as 4.75
	 * or, truncated, as 4.
	 */
	private String setPlaceholders(String text, double CPS, double bestCPS, int clicks) {
		text = text.replace("{clicks}", clicks + "");
		if(Config.getBoolean("saveDecimalCPS")) text = text.replace("{CPS}", CPS + "").replace("{bestCPS}", bestCPS + "");
		else text = text.replace("{CPS}", ((int) CPS) + "").replace("{bestCPS}", ((int) bestCPS) + "");

		return text;
	}

	private void postResult(Player player, double currentCPS, ActionType actionType, SaveType saveType) {
		// Save types other than YML and MYSQL store nothing.
		switch(saveType) {
		case YML:
			Scoreboard.post(player, currentCPS, actionType);
			break;
		case MYSQL:
			MySQL.post(player.getUniqueId(), currentCPS, actionType);
			break;
		default: break;
		}
	}
}
