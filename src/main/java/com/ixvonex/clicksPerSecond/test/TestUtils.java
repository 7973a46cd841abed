/*
 * Runs a timed click test whose state lives in static maps on ClicksPerSecond, keyed by player
 * UUID, so every new TestUtils instance works on the same data. start opens a session at zero
 * clicks, saves the player's location and shows a start title until the first click. addClick
 * counts clicks, and its first click fixes the button and schedules checkCPS after the configured
 * duration. If the player is still online, checkCPS either closes the session as a hack and runs
 * the configured command, or hands over to end, which reports the CPS and may store a new best
 * through postResult.
 */
package com.ixvonex.clicksPerSecond.test;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.utils.NMS;
import com.ixvonex.clicksPerSecond.utils.PlayerUtil;
import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;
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
   * Starts a test session for player.
   *
   * @param sender
   * CommandSender
   */
  @SuppressWarnings("deprecation")
  public boolean start(final CommandSender sender) {
    // A refusal still returns true; the sender learns each outcome from a chat message.
    if (!(sender instanceof Player)) {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("onlyPlayer")));
      return true;
    }

    final Player player = (Player) sender;
    if (!(player.hasPermission("cps.test"))) {
      player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("noPermission")));
      return true;
    }

    // An existing playerClicks entry means a test is already running, so a player holds at most
    // one session.
    if (ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
      player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("testRunning")));
      return true;
    }

    // A count of zero marks the test as started but not yet clicked, and addClick treats zero as
    // the first click.
    ClicksPerSecond.playerClicks.put(player.getUniqueId(), 0);
    // The saved location is used by end and checkCPS when end.teleport.back is set.
    ClicksPerSecond.locationBefore.put(player.getUniqueId(), player.getLocation());
    PlayerUtil.teleport(player, "begin");
    PlayerUtil.playSound(player, "begin");
    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Config.getString("begin.chat").replace("{clicks}", ClicksPerSecond.playerClicks.get(player.getUniqueId()) + "")));
    final String title = Config.getString("begin.title");
    final String subTitle = Config.getString("begin.subTitle");
    // The title loop is skipped only when both the title and the subtitle are empty.
    if (!((title.equals("")) && (subTitle.equals("")))) {
      // Repeats every tick, resending a short title while the count stays at zero, and cancels
      // once the first click is counted or the session entry is removed.
      new BukkitRunnable() {
        @Override
        public void run() {
          if (ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
            if (ClicksPerSecond.playerClicks.get(player.getUniqueId()) == 0) {
              int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());
              NMS nms = new NMS();
              nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, 3, 0);
            } else {
              cancel();
            }
          } else {
            cancel();
          }
        }
      }.runTaskTimer(ClicksPerSecond.plugin, 0, 1);
    }
    return true;
  }

  /**
   * Adds clicks to a player and checks whether to run a task or not.
   *
   * @param player
   * Player object.
   * @param action
   * Action.
   */
  @SuppressWarnings("deprecation")
  void addClick(Player player, Action action) {
    // Clicks from players without a running test are ignored.
    if (!ClicksPerSecond.playerClicks.containsKey(player.getUniqueId())) {
      return;
    }
    int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());
    // The first click starts the timed check and fixes the test type from that button. The check
    // below then ignores clicks of the other button.
    if (clicks == 0) {
      runTask(player);
      ActionType clickType = (action.toString().contains("RIGHT")) ? ActionType.RIGHT : ActionType.LEFT;
      ClicksPerSecond.playerTestType.put(player.getUniqueId(), clickType);
    }
    ActionType clickType = ClicksPerSecond.playerTestType.get(player.getUniqueId());
    if (!action.toString().contains(getActionName(clickType))) {
      return;
    }
    // A click within 60 ms of the previous one is not counted but still moves lastClick forward;
    // with last at 1000, a click at 1050 is dropped and the next one must come after 1110.
    if (clicks != 0) {
      long last = ClicksPerSecond.lastClick.get(player.getUniqueId());
      long now = System.currentTimeMillis();
      long radius = last + 60;
      if (now <= radius) {
        ClicksPerSecond.lastClick.put(player.getUniqueId(), now);
        return;
      }
      ClicksPerSecond.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
    } else {
      ClicksPerSecond.lastClick.put(player.getUniqueId(), System.currentTimeMillis());
    }
    PlayerUtil.playSound(player, "run");
    clicks++;
    ClicksPerSecond.playerClicks.put(player.getUniqueId(), clicks);

    // The button of the test selects the config section, so a LEFT test reads run.leftClick.title.
    String type = (getActionName(clickType).equals("RIGHT")) ? "rightClick" : "leftClick";

    final String title = Config.getString("run." + type + ".title");
    final String subTitle = Config.getString("run." + type + ".subTitle");
    final int duration = Config.getInt("duration");
    if (!((title.equals("")) && (subTitle.equals("")))) {
      NMS nms = new NMS();
      // The title stays for duration * 20, the same tick count runTask waits before checkCPS, and
      // shows the running count.
      nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title.replace("{clicks}", clicks + "")), ChatColor.translateAlternateColorCodes('&', subTitle.replace("{clicks}", clicks + "")), 0, duration * 20, 0);
    }
  }

  /**
   * Ends a player's session.
   *
   * @param player
   * Player whose session has to be ended.
   */
  @SuppressWarnings("deprecation")
  private void end(Player player, boolean save) {
    // The session values are read before their entries are removed, so the entries must still
    // exist when end is called; here only checkCPS calls it, while the session is open.
    int clicks = ClicksPerSecond.playerClicks.get(player.getUniqueId());
    ActionType actionType = ClicksPerSecond.playerTestType.get(player.getUniqueId());
    Location location = ClicksPerSecond.locationBefore.get(player.getUniqueId());
    ClicksPerSecond.playerClicks.remove(player.getUniqueId());
    ClicksPerSecond.playerTestType.remove(player.getUniqueId());
    ClicksPerSecond.locationBefore.remove(player.getUniqueId());

    if (Config.getBoolean("end.teleport.teleport")) {
      if (Config.getBoolean("end.teleport.back")) {
        player.teleport(location);
      } else {
        PlayerUtil.teleport(player, "end");
      }
    }

    PlayerUtil.playSound(player, "end");
    int duration = Config.getInt("duration");
    // The average over the whole test; 70 clicks with a duration of 10 gives 7.0.
    double currentCPS = (double) clicks / duration;
    String type = (getActionName(actionType).equals("RIGHT")) ? "rightClick" : "leftClick";
    double bestCPS = ClicksPerSecondAPI.getPlayerCPS(player.getUniqueId(), actionType, ClicksPerSecond.saveType);
    // Only a CPS strictly higher than the stored best for this button selects the best messages,
    // so an equal result stays normal.
    String mode = (currentCPS > bestCPS) ? "best" : "normal";
    String title = Config.getString("end." + mode + "." + type + ".title");
    String subTitle = Config.getString("end." + mode + "." + type + ".subTitle");
    String chat = Config.getString("end." + mode + "." + type + ".chat");
    int stay = Config.getInt("end.stay");
    int fadeOut = Config.getInt("end.fadeOut");

    title = setPlaceholders(title, currentCPS, bestCPS, clicks);
    subTitle = setPlaceholders(subTitle, currentCPS, bestCPS, clicks);
    chat = setPlaceholders(chat, currentCPS, bestCPS, clicks);

    player.sendMessage(ChatColor.translateAlternateColorCodes('&', chat));
    if (!((title.equals("")) && (subTitle.equals("")))) {
      NMS nms = new NMS();
      nms.sendTitle(player, ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subTitle), 0, stay, fadeOut);
    }
    // A result is stored only for a new best and only when the caller allows it; checkCPS passes
    // false for bypass players above the limit, so their result is shown but not saved.
    if (mode.equals("best")) {
      if (save) {
        postResult(player, currentCPS, actionType, ClicksPerSecond.saveType);
      }
    }
  }

  /**
   * Checks whether player had AutoClicker/Macro or not by his CPS.
   *
   * @param player
   * Player whose session has to be checked.
   */
  private void checkCPS(Player player) {
    // If the player has left, no check, message or storage happens here.
    if (!player.isOnline()) {
      return;
    }
    int duration = Config.getInt("duration");
    double allowedCPS = Config.getDouble("allowed.CPS");
    // For example, 130 clicks in 10 seconds is 13.0, which is above an allowed.CPS of 12.
    double CPS = (double) ClicksPerSecond.playerClicks.get(player.getUniqueId()) / duration;
    // Above the limit without bypass, the session is closed as in end, without its messages, the
    // result is stored as HACK and the command is run.
    if (CPS > allowedCPS) {
      if (!player.hasPermission("cps.bypass.autoClick")) {
        ClicksPerSecond.playerClicks.remove(player.getUniqueId());
        ClicksPerSecond.playerTestType.remove(player.getUniqueId());
        // remove hands back the location saved by start, used for the teleport back.
        Location location = ClicksPerSecond.locationBefore.remove(player.getUniqueId());
        if (Config.getBoolean("end.teleport.teleport")) {
          if (Config.getBoolean("end.teleport.back")) {
            player.teleport(location);
          } else {
            PlayerUtil.teleport(player, "end");
          }
        }
        // The HACK result is posted without comparing it to any stored best.
        postResult(player, CPS, ActionType.HACK, ClicksPerSecond.saveType);
        String command = Config.getString("allowed.command").replace("{player}", player.getName());
        if (Config.getBoolean("saveDecimalCPS")) {
          command = command.replace("{CPS}", CPS + "");
        } else {
          // Without decimals the CPS is truncated, so 13.7 becomes 13.
          command = command.replace("{CPS}", ((int) CPS) + "");
        }
        // An empty command in the config means no command is run.
        if (!command.equals("")) {
          Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', command));
        }
      } else {
        end(player, false);
      }
    } else {
      end(player, true);
    }
  }

  /**
   * Runs a task to check for AutoClicker/Macro after Config amount of seconds.
   *
   * @param player
   * Player.
   */
  private void runTask(final Player player) {
    int duration = Config.getInt("duration");
    // Runs once, duration * 20 ticks after the first click; a duration of 10 gives 200 ticks.
    new BukkitRunnable() {
      public void run() {
        checkCPS(player);
      }
    }.runTaskLater(ClicksPerSecond.plugin, duration * 20L);
  }

  /**
   * Returns the part of the Action names for the specified click type.
   *
   * @param actionType
   * ActionType for which the part has to be returned.
   * @return RIGHT or LEFT.
   */
  private String getActionName(ActionType actionType) {
    // Any type other than RIGHT, including HACK, maps to LEFT; the result is matched as a
    // substring of Action names such as LEFT_CLICK_AIR.
    if (actionType.equals(ActionType.RIGHT)) {
      return "RIGHT";
    } else {
      return "LEFT";
    }
  }

  /**
   * Fills {clicks}, {CPS} and {bestCPS}; with saveDecimalCPS off both CPS values are cut to whole
   * numbers, so 7.5 shows as 7.
   */
  private String setPlaceholders(String text, double CPS, double bestCPS, int clicks) {
    text = text.replace("{clicks}", clicks + "");
    if (Config.getBoolean("saveDecimalCPS")) {
      text = text.replace("{CPS}", CPS + "").replace("{bestCPS}", bestCPS + "");
    } else {
      text = text.replace("{CPS}", ((int) CPS) + "").replace("{bestCPS}", ((int) bestCPS) + "");
    }
    return text;
  }

  /**
   * Posts result into storage.
   *
   * @param player
   * Player for which the result will be posted.
   * @param currentCPS
   * Results CPS.
   * @param actionType
   * ActionType (LEFT/RIGHT/HACK).
   * @param saveType
   * SaveType (yml/mysql/none).
   */
  private void postResult(Player player, double currentCPS, ActionType actionType, SaveType saveType) {
    // SaveType values other than YML and MYSQL store nothing.
    switch (saveType) {
      case YML:
        Scoreboard.post(player, currentCPS, actionType);
        break;
      case MYSQL:
        MySQL.post(player.getUniqueId(), currentCPS, actionType);
        break;
      default:
        break;
    }
  }
}
