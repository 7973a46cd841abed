package com.ixvonex.clicksPerSecond;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, enabled from the test class path as the runner enables
 * it from the jar. The test thread is the server thread: it runs commands, clicks and ticks.
 */
abstract class StandInTest {
    @TempDir
    Path dir;
    StandInServer server;
    JavaPlugin plugin;
    /** What the server logs from the start on. */
    final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /** Writes config.yml, the default with a test of one second and the given path, value pairs, then enables the plug-in. */
    void start(Object... settings) throws Exception {
        startServer(true, settings);
    }

    void startServer(boolean placeholderApi, Object... settings) throws Exception {
        // The plug-in keeps running tests in static maps, which a new server would not have
        ClicksPerSecond.playerClicks.clear();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(getClass().getResource("/config.yml").toURI()));
        config.set("duration", 1);
        for (int i = 0; i < settings.length; i += 2) config.set((String) settings[i], settings[i + 1]);
        config.save(dataFile("config.yml"));
        Logger.getLogger("Server").addHandler(logHandler);
        server = new StandInServer(dir.toFile(), placeholderApi, line -> { });
        plugin = server.enable(getClass().getClassLoader());
    }

    /** Starts on MySQL with empty tables. */
    void startMySQL(Object... settings) throws Exception {
        List<Object> all = new ArrayList<>(List.of(settings));
        all.add("saveInto");
        all.add("MYSQL");
        start(all.toArray());
        for (ActionType actionType : ActionType.values()) MySQL.clearTable(actionType);
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        Logger.getLogger("Server").removeHandler(logHandler);
    }

    File dataFile(String name) {
        return dir.resolve("plugins/ClicksPerSecond/" + name).toFile();
    }

    YamlConfiguration scoreboardFile() {
        return YamlConfiguration.loadConfiguration(dataFile("scoreboard.yml"));
    }

    StandInPlayer join(String name, String... permissions) throws Exception {
        server.player(name).addPermission(permissions);
        return server.join(name);
    }

    /** Clicks more than 60 ms apart, so that each one counts. */
    void clicks(StandInPlayer player, Action action, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            if (i > 0) Thread.sleep(70);
            server.click(player, action);
        }
    }

    /** A whole /cps test; with the test's duration of one second the result is clicks CPS. */
    void cpsTest(StandInPlayer player, Action action, int clicks) throws InterruptedException {
        server.command(player, "cps");
        clicks(player, action, clicks);
        server.tick(20);
    }

    /** Runs a command as the console and waits for its answers. */
    List<String> console(String command, int answers) throws InterruptedException {
        server.getConsoleMessages().clear();
        server.command(server.getConsoleSender(), command);
        return await(server.getConsoleMessages(), answers);
    }

    /** The messages without colour codes, once there are count of them or 10 seconds have passed. */
    static List<String> await(List<String> messages, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && messages.size() < count; i++) Thread.sleep(10);
        List<String> plain = new ArrayList<>();
        for (String message : messages) plain.add(StandInServer.plain(message));
        return plain;
    }

    /** The value once it equals expected or 10 seconds have passed. */
    static <T> T await(Supplier<T> value, T expected) throws InterruptedException {
        for (int i = 0; i < 1000 && !expected.equals(value.get()); i++) Thread.sleep(10);
        return value.get();
    }
}
