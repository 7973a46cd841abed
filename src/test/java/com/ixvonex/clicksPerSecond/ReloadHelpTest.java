/*
 * Checks the reload and help subcommands. A reload run from the console must pick up config.yml as
 * edited on disk after the plug-in started, and help must send its six lines. A player with only
 * cps.test, or the console with an extra argument, must get the refusal messages.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class ReloadHelpTest extends StandInTest {

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set("message.reloaded", "Read again.");
        config.set("begin.chat", "Go!");
        // Two seconds instead of the one that start() writes, so after the reload a test lasts 40
        // ticks at 20 ticks a second.
        config.set("duration", 2);
        config.save(dataFile("config.yml"));

        server.command(server.getConsoleSender(), "cps reload");
        assertEquals(List.of("Read again."), await(server.getConsoleMessages(), 1));
        StandInPlayer steve = join("Steve", "cps.test");
        server.command(steve, "cps");
        assertEquals(List.of("Go!"), await(steve.getMessages(), 1));
        clicks(steve, Action.LEFT_CLICK_AIR, 2);
        // After 39 ticks only the Go! message is there. The 40th tick ends the test, and 2 clicks
        // over 2 seconds give 1 CPS.
        server.tick(39);
        assertEquals(1, steve.getMessages().size());
        server.tick();
        assertEquals("New best left click result: 1 CPS (2 clicks), before 0 CPS.", await(steve.getMessages(), 2).get(1));
    }

    @Test
    void helpSendsEachLine() throws Exception {
        start();
        StandInPlayer admin = join("Admin", "cps.admin.help");
        server.command(admin, "cps help");
        List<String> help = await(admin.getMessages(), 6);
        // await returns every message there is by then, so this also fails if more than six came.
        assertEquals(6, help.size());
        assertEquals("/cps - start a test", help.get(0));
        assertEquals("/cps help - this help", help.get(5));
    }

    @Test
    void refusalsAnswerTheirMessages() throws Exception {
        start();
        StandInPlayer player = join("Steve", "cps.test");
        server.command(player, "cps reload");
        server.command(player, "cps help");
        server.command(server.getConsoleSender(), "cps reload now");
        server.command(server.getConsoleSender(), "cps help me");
        assertEquals(List.of("You do not have permission to do that.", "You do not have permission to do that."), await(player.getMessages(), 2));
        assertEquals(List.of("Invalid command format. See /cps help.", "Invalid command format. See /cps help."), await(server.getConsoleMessages(), 2));
    }
}
