/*
 * Fills results through /cps tests of one second, where a player's click count is their CPS. It
 * then reads /cps stats and the paged left list from the console and from a player with one admin
 * permission, and checks each error answer.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** /cps stats and the right, left and hack lists, on results of /cps tests. */
class StatsListsTest extends StandInTest {
    /**
     * The date in the form the stats and lists are expected to print it.
     */
    private final String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

    /** Left results Carl 3, Bob 2, Alice 1, and a right result of Carl's. */
    private void threePlayersTested() throws Exception {
        int clicks = 1;
        for (String name : List.of("Alice", "Bob", "Carl")) {
            cpsTest(join(name, "cps.test"), Action.LEFT_CLICK_AIR, clicks++);
        }
        cpsTest(server.getPlayer("Carl"), Action.RIGHT_CLICK_AIR, 1);
    }

    @Test
    void statsShowAPlayersPlacesOnEveryList() throws Exception {
        start();
        threePlayersTested();

        String time = "\\d{2}:\\d{2}:\\d{2}";
        // Bob has no right or hack result, so those show place #0, 0 CPS and an empty date with
        // 00:00:00. On the left list he is #2 behind Carl.
        assertTrue(console("cps stats Bob", 1).get(0).matches("Bob: right #0 0 CPS \\( 00:00:00\\), left #2 2 CPS \\(" + today + " " + time
                + "\\), hack #0 0 CPS \\( 00:00:00\\)"), server.getConsoleMessages().toString());
        assertTrue(console("cps stats Carl", 1).get(0).matches("Carl: right #1 1 CPS \\(" + today + " " + time + "\\), left #1 3 CPS .*"));
    }

    @Test
    void listsShowOnePageAtATime() throws Exception {
        // With two lines a page, the three left results make two pages, and saveDecimalCPS prints
        // 3 as 3.0.
        start("display.perPage", 2, "saveDecimalCPS", true);
        threePlayersTested();

        // Four answers: the header, two entries and the closing dashes.
        List<String> page1 = console("cps left 1", 4);
        assertEquals("Left clicks - page 1/2", page1.get(0));
        assertTrue(page1.get(1).matches("1\\. Carl 3\\.0 CPS on " + today + " at \\d{2}:\\d{2}"), page1.get(1));
        assertTrue(page1.get(2).startsWith("2. Bob 2.0 CPS"));
        assertEquals("-----", page1.get(3));

        StandInPlayer admin = join("Admin", "cps.admin.topL");
        server.command(admin, "cps left 2");
        List<String> page2 = await(admin.getMessages(), 3);
        assertEquals("Left clicks - page 2/2", page2.get(0));
        assertTrue(page2.get(1).startsWith("3. Alice 1.0 CPS"));
        // Page 2 holds Alice alone, so it is the header, one entry and the dashes.
        assertEquals(3, page2.size());
    }

    @Test
    void errorsAnswerTheirMessages() throws Exception {
        start("display.perPage", 2);
        assertEquals(List.of("Nothing to display yet."), console("cps left 1", 1));
        threePlayersTested();
        // Dave joins with no permission and runs no test, so stats must answer for him as for a
        // name never seen.
        join("Dave");

        assertEquals(List.of("Invalid command format. See /cps help."), console("cps stats", 1));
        assertEquals(List.of("Invalid command format. See /cps help."), console("cps left 1 2", 1));
        assertEquals(List.of("No results found for Nobody."), console("cps stats Nobody", 1));
        assertEquals(List.of("No results found for Dave."), console("cps stats Dave", 1));
        assertEquals(List.of("The page must be a number from 1."), console("cps left x", 1));
        assertEquals(List.of("The page must be a number from 1."), console("cps left 0", 1));
        assertEquals(List.of("Page 3 does not exist, there are 2 pages."), console("cps left 3", 1));

        StandInPlayer player = server.getPlayer("Alice");
        server.command(player, "cps stats Bob");
        server.command(player, "cps right 1");
        // Alice's first two messages come from her own test, so the refusals are the third and
        // fourth.
        assertEquals(List.of("You do not have permission to do that.", "You do not have permission to do that."), await(player.getMessages(), 2 + 2).subList(2, 4));
    }
}
