/*
 * Checks the PlaceholderAPI placeholders, which read from cached scoreboards rather than from the
 * store directly. List placeholders take the form L_place_field, with the list letter in either
 * case, and player placeholders take the form player_L_field for the asking player. Missing
 * results and malformed names give empty text, and without PlaceholderAPI the plug-in keeps
 * running, leaving placeholders unreplaced.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The PlaceholderAPI expansion, on the cached scoreboards. */
class PlaceholdersTest extends StandInTest {
    private final String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    private StandInPlayer alice;
    private StandInPlayer bob;

    /** Left results Alice 2 and Bob 1, in the cache once a refresh has run. */
    private void twoPlayersTested() throws Exception {
        alice = join("Alice", "cps.test");
        bob = join("Bob", "cps.test");
        cpsTest(alice, Action.LEFT_CLICK_AIR, 2);
        cpsTest(bob, Action.LEFT_CLICK_AIR, 1);
        server.tick(40);
        // Waits until the cache shows Bob at place 2, so the reads that follow never see a cache
        // that is still empty.
        await(() -> server.placeholders(alice, "%cps_L_2_name%"), "Bob");
    }

    @Test
    void listPlaceholdersGiveAPlaceOfAList() throws Exception {
        start("saveDecimalCPS", true);
        twoPlayersTested();

        // With saveDecimalCPS on, CPS reads as 2.0, and the lower-case l names the same left list.
        assertEquals("Alice 2.0 " + today + " Alice", server.placeholders(bob, "%cps_L_1_name% %cps_L_1_cps% %cps_L_1_date% %cps_l_1_name%"));
        // The time placeholder shows hours and minutes only.
        assertTrue(server.placeholders(alice, "%cps_L_1_time%").matches("\\d{2}:\\d{2}"));

        cpsTest(bob, Action.LEFT_CLICK_AIR, 3);
        server.tick(40);
        // Bob's 3 moves him to first place, and after a refresh the cache shows it.
        assertEquals("Bob", await(() -> server.placeholders(alice, "%cps_L_1_name%"), "Bob"));
    }

    @Test
    void playerPlaceholdersGiveTheAskingPlayersResult() throws Exception {
        start();
        twoPlayersTested();

        // Without saveDecimalCPS, Bob's CPS reads as the whole number 1, at place 2.
        assertEquals("2 1 " + today, server.placeholders(bob, "%cps_player_L_place% %cps_player_L_cps% %cps_player_L_date%"));
        assertTrue(server.placeholders(alice, "%cps_player_L_time%").matches("\\d{2}:\\d{2}"));
    }

    @Test
    void missingResultsAndMalformedNamesGiveEmptyText() throws Exception {
        start();
        twoPlayersTested();
        StandInPlayer carl = join("Carl");

        List<String> empty = new ArrayList<>();
        // These names cover a place past the list, a missing field, an unknown field, an unknown
        // list, an unknown list for a player placeholder and a field that player placeholders
        // don't have.
        for (String name : List.of("L_3_name", "L_1", "L_1_size", "X_1_name", "player_X_cps", "player_L_size")) {
            empty.add(server.placeholders(alice, "%cps_" + name + "%"));
        }
        // Carl has no result and the null player has none to ask for, so both read as empty.
        empty.add(server.placeholders(carl, "%cps_player_L_cps%"));
        empty.add(server.placeholders(null, "%cps_player_L_cps%"));
        assertEquals(List.of("", "", "", "", "", "", "", ""), empty);
    }

    @Test
    void withoutPlaceholderApiThePluginRunsOn() throws Exception {
        startServer(false);
        assertTrue(log.contains("[ClicksPerSecond] Registering placeholder extension failed! Make sure you have PlaceholderAPI installed and enabled."), log.toString());
        assertTrue(plugin.isEnabled());
        // With no expansion registered, the placeholder text is returned unchanged.
        assertEquals("%cps_L_1_name%", server.placeholders(null, "%cps_L_1_name%"));
    }
}
