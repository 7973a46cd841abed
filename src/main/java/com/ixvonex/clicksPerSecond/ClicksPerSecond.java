/*
 * Runs the clicks-per-second plugin's startup and shutdown and holds the state other classes share
 * through public static fields. On enable it constructs Command, Event and Join and registers
 * placeholders if PlaceholderAPI is present. It then loads config.yml and scoreboard.yml, copying
 * bundled defaults when they are missing, creates the updater and file writer, and starts a
 * repeating task that refreshes the cached scoreboards. Finally it picks YML or MySQL storage from
 * the saveInto option. On disable it closes MySQL only if that storage was chosen.
 */
package com.ixvonex.clicksPerSecond;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.command.Command;
import com.ixvonex.clicksPerSecond.test.Event;
import com.ixvonex.clicksPerSecond.updater.Join;
import com.ixvonex.clicksPerSecond.updater.Updater;
import com.ixvonex.clicksPerSecond.utils.file.Config;
import com.ixvonex.clicksPerSecond.utils.file.FileWriter;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All state is static, so other classes reach it through the class itself rather than through an
 * instance reference.
 */
public class ClicksPerSecond extends JavaPlugin implements Listener {

    //Plugin
    public static Plugin plugin = null;

    //config.yml FileConfiguration
    public static FileConfiguration config;

    //config.yml file
    public static File configFile;

    //scoreboard.yml FileConfiguration
    public static FileConfiguration scoreboard;

    //scoreboard.yml file
    public static File scoreboardFile;

    //process of getting CPS
    public static HashMap<UUID, Integer> playerClicks = new HashMap<>();
    /**
     * Per-player maps keyed by UUID, shared with other classes while a test runs.
     */
    public static HashMap<UUID, ActionType> playerTestType = new HashMap<>();
    public static HashMap<UUID, Long> lastClick = new HashMap<>();
    public static HashMap<UUID, Location> locationBefore = new HashMap<>();

    //SaveType used by plugin
    public static SaveType saveType;

    //Updater
    public static Updater updater;

    //scoreboard.yml reader
    private static FileWriter fileWriter;

    public void onEnable() {
        // Assigned before anything else so getPlugin() is non-null for the rest of startup;
        // onDisable sets it back to null.
        plugin = this;
        new Command();
        new Event();
        new Join();

        //Placeholders
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            Bukkit.getLogger().info("[ClicksPerSecond] Registering placeholder extension...");
            new Placeholders().register();
        } else Bukkit.getLogger().warning("[ClicksPerSecond] Registering placeholder extension failed! Make sure you have PlaceholderAPI installed and enabled.");

        //Load config.yml
        configFile = new File(getDataFolder(), "config.yml");
        // loadConfiguration on a missing file gives an empty configuration; the bundled copy saved
        // below is only read in later by reload().
        config = YamlConfiguration.loadConfiguration(configFile);
        if (!configFile.exists()) {
            // mkdirs creates the data folder so saveResource can write into it; false keeps an
            // existing file from being overwritten.
            configFile.getParentFile().mkdirs();
            saveResource("config.yml", false);
        } else {
            try {
                config.load(configFile);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }

        //Load scoreboard.yml
        scoreboardFile = new File(getDataFolder(), "scoreboard.yml");
        scoreboard = YamlConfiguration.loadConfiguration(scoreboardFile);
        if (!scoreboardFile.exists()) {
            scoreboardFile.getParentFile().mkdirs();
            saveResource("scoreboard.yml", false);
        } else {
            try {
                scoreboard.load(scoreboardFile);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }

        //Reload both files
        reload();
        // reload() re-reads config.yml and this line re-reads scoreboard.yml, so files just copied
        // from defaults replace the empty configurations loaded before they existed.
        try {
            scoreboard.load(scoreboardFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }


        //Create updater
        updater = new Updater();
        fileWriter = new FileWriter();

        //Keep the scoreboards cached for placeholders
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, ClicksPerSecondAPI::refreshCachedScoreboards, 0L, 40L);

        //Save method check
        switch (Config.getString("saveInto")) {
            // The match is exact and case-sensitive, so a value such as "yml" falls to default and
            // disables the plugin.
            case "YML":
                Bukkit.getLogger().info("[ClicksPerSecond] Plugin will save data into YML file.");
                saveType = SaveType.YML;
                break;
            case "MYSQL":
                Bukkit.getLogger().info("[ClicksPerSecond] Plugin will save data into MySQL database.");
                new MySQL();
                saveType = SaveType.MYSQL;

                //Connect to MySQL
                try {
                    // A failed connect is logged; the first statement then keeps opening it again.
                    Bukkit.getLogger().info("[ClicksPerSecond] Connecting to MySQL database.");
                    MySQL.connect();
                    MySQL.createTables();
                } catch (Exception e) {
                    Bukkit.getLogger().warning("[ClicksPerSecond] Connecting to MySQL database failed: " + e.getMessage());
                }
                break;
            // saveType stays null here, so onDisable skips the MySQL disconnect.
            default:
                Bukkit.getLogger().warning("[ClicksPerSecond] Entered invalid variable in saveInto option, disabling plugin.");
                try {
                    Bukkit.getPluginManager().disablePlugin(this);
                } catch (Exception e) {}
        }
    }

    public void onDisable() {
        //Disconnect from MySQL
        if (SaveType.MYSQL.equals(saveType)) {
            Bukkit.getLogger().info("[ClicksPerSecond] Disconnecting from MySQL database.");
            MySQL.disconnect();
        }
        plugin = null;
    }

    /**
     * Re-reads only config.yml; scoreboard.yml is untouched, and a load error is printed rather
     * than thrown.
     */
    public static void reload() {
        try {
            config.load(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public static Plugin getPlugin() {
        return plugin;
    }

    public static FileConfiguration getConfiguration() {
        return config;
    }

    public static FileConfiguration getScoreboard() {
        return scoreboard;
    }

    public static void saveScoreboard() {
        Scoreboard.save();
    }

    public static SaveType getSaveType() {
        return saveType;
    }

    /**
     * The option is read from the config on each call, so a value changed by reload() applies at
     * once.
     */
    public static boolean isSaveDecimalCPS() {
        return Config.getBoolean("saveDecimalCPS");
    }

    public static FileWriter getFileWriter() {
        return fileWriter;
    }
}
