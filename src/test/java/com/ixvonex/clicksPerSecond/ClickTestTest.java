/*
 * Drives the /cps click test through commands, clicks and ticks, and checks the messages, titles,
 * sounds, teleports and the lists in scoreboard.yml that result. A test ends 20 ticks after its
 * first click, so a count of clicks reads directly as CPS: three clicks give 3 CPS. topL and topR
 * keep one entry per player, replaced only by a new best. A result over allowed.CPS goes to the
 * hack list instead, with a kick unless the player has cps.bypass.autoClick.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The test of /cps, from the command to the saved result. */
class ClickTestTest extends StandInTest {

    /**
     * Returns one line of a list in scoreboard.yml, in the form "uuid cps date time", which the
     * prefix and pattern checks below depend on.
     */
    private String entry(String list, int index) {
        return scoreboardFile().getStringList(list).get(index);
    }

    @Test
    void leftAndRightTestsKeepEachPlayersBest() throws Exception {
        start("begin.teleport.teleport", true, "begin.teleport.x", 10.0);
        StandInPlayer steve = join("Steve", "cps.test");
        String uuid = steve.getUniqueId().toString();

        server.command(steve, "cps");
        assertEquals("Click as fast as you can! The test starts with your first click.", await(steve.getMessages(), 1).get(0));
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_PLING), steve.getSounds());
        // The begin teleport moves Steve to x 10.0 when the test starts, and the prefix check
        // leaves out the rest of the location text.
        assertTrue(steve.getLocation().toString().startsWith("world 10.0 64.0 0.5"));
        // One tick with no clicks yet shows the waiting title.
        server.tick();
        assertEquals("§aGet ready | §7Click to start", steve.getTitle());
        // The first click starts the test and counts as well, so three clicks show 3 in the title.
        clicks(steve, Action.LEFT_CLICK_AIR, 3);
        assertEquals("§e3 | §7left clicks", steve.getTitle());
        // After 19 ticks only the start message exists, and the twentieth tick ends the test with
        // 3 clicks in one second.
        server.tick(19);
        assertEquals(1, steve.getMessages().size());
        server.tick();
        // There was no earlier left result, so the previous best reads as 0 CPS.
        assertEquals("New best left click result: 3 CPS (3 clicks), before 0 CPS.", await(steve.getMessages(), 2).get(1));
        assertEquals("§6New best: 3 CPS | §73 left clicks", steve.getTitle());
        assertTrue(entry("topL", 0).startsWith(uuid + " 3.0 "));

        // Right-click results are kept in topR, apart from the left list.
        cpsTest(steve, Action.RIGHT_CLICK_AIR, 2);
        assertEquals("New best right click result: 2 CPS (2 clicks), before 0 CPS.", await(steve.getMessages(), 4).get(3));
        assertTrue(entry("topR", 0).startsWith(uuid + " 2.0 "));

        cpsTest(steve, Action.LEFT_CLICK_AIR, 4);
        assertEquals("New best left click result: 4 CPS (4 clicks), before 3 CPS.", await(steve.getMessages(), 6).get(5));
        // A lower result of 2 leaves the best of 4 in place, and the message names that best
        // instead of announcing a new one.
        cpsTest(steve, Action.LEFT_CLICK_AIR, 2);
        assertEquals("Your left click result: 2 CPS (2 clicks). Your best is 4 CPS.", await(steve.getMessages(), 8).get(7));
        // Three left tests still leave one topL entry for Steve, holding his best of 4.0.
        assertEquals(1, scoreboardFile().getStringList("topL").size());
        assertTrue(entry("topL", 0).startsWith(uuid + " 4.0 "));
        // Each entry ends with the date as yyyy-MM-dd and the time as HH:mm:ss.
        assertTrue(entry("topL", 0).matches(".* \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    void refusalsAnswerTheirMessages() throws Exception {
        // The worlds setting allows /cps only in lobby, which none of these players stand in.
        start("worlds", List.of("lobby"));
        server.command(server.getConsoleSender(), "cps");
        assertEquals(List.of("Only a player can do the test."), await(server.getConsoleMessages(), 1));

        // Alex has cps.test but stands outside lobby, so the world refusal comes first.
        StandInPlayer outside = join("Alex", "cps.test");
        server.command(outside, "cps");
        assertEquals(List.of("You can not use this command in this world."), await(outside.getMessages(), 1));

        // Nick may bypass the world but lacks cps.test, so he gets the permission message.
        StandInPlayer noPermission = join("Nick", "cps.bypass.world");
        server.command(noPermission, "cps");
        assertEquals(List.of("You do not have permission to do that."), await(noPermission.getMessages(), 1));

        StandInPlayer bypass = join("Steve", "cps.test", "cps.bypass.world");
        // Steve passes both checks, so the first command starts a test and the second is refused
        // while it runs.
        server.command(bypass, "cps");
        server.command(bypass, "cps");
        assertEquals("Your test is already running.", await(bypass.getMessages(), 2).get(1));
    }

    @Test
    void clicksWithin60MsOrOfTheOtherSideDoNotCount() throws Exception {
        start();
        StandInPlayer steve = join("Steve", "cps.test");
        server.command(steve, "cps");
        // A click on a block starts nothing: after 40 ticks there is still only the start message.
        server.click(steve, Action.LEFT_CLICK_BLOCK);
        server.tick(40);
        assertEquals(1, steve.getMessages().size());

        // Of five left clicks in a row, only the first counts, because the rest come within 60 ms
        // of it.
        for (int i = 0; i < 5; i++) server.click(steve, Action.LEFT_CLICK_AIR);
        Thread.sleep(70);
        // A right click doesn't count in a test begun with left clicks, and after 70 more ms the
        // next left click is counted as the second.
        server.click(steve, Action.RIGHT_CLICK_AIR);
        Thread.sleep(70);
        server.click(steve, Action.LEFT_CLICK_AIR);
        assertEquals("§e2 | §7left clicks", steve.getTitle());
        server.tick(20);
        assertEquals("New best left click result: 2 CPS (2 clicks), before 0 CPS.", await(steve.getMessages(), 2).get(1));
    }

    @Test
    void resultsOverTheLimitGoToHackUnlessBypassed() throws Exception {
        // With allowed.CPS at 2, three clicks are over the limit, and end.teleport sends the
        // player back once the test is over.
        start("allowed.CPS", 2, "begin.teleport.teleport", true, "begin.teleport.x", 10.0, "end.teleport.teleport", true);
        StandInPlayer steve = join("Steve", "cps.test");
        StandInPlayer alex = join("Alex", "cps.test", "cps.bypass.autoClick");
        String before = steve.getLocation().toString();

        cpsTest(steve, Action.LEFT_CLICK_AIR, 3);
        assertEquals(1, steve.getMessages().size());
        // Steve's 3 CPS goes to the hack list, not to topL, and the kick command is dispatched
        // with the CPS in its reason.
        assertTrue(entry("hack", 0).startsWith(steve.getUniqueId() + " 3.0 "));
        assertEquals(List.of("kick Steve §cAuto clicker detected (3 CPS)"), server.getDispatched());
        assertTrue(scoreboardFile().getStringList("topL").isEmpty());
        // The test is over: Steve is back where he stood and may start again
        assertEquals(before, steve.getLocation().toString());
        server.command(steve, "cps");
        assertEquals("Click as fast as you can! The test starts with your first click.", await(steve.getMessages(), 2).get(1));

        cpsTest(alex, Action.LEFT_CLICK_AIR, 3);
        assertEquals("New best left click result: 3 CPS (3 clicks), before 0 CPS.", await(alex.getMessages(), 2).get(1));
        // Alex's bypass keeps his result off the hack list, so it still holds only Steve's entry.
        assertEquals(1, scoreboardFile().getStringList("hack").size());
        assertTrue(scoreboardFile().getStringList("topL").isEmpty());
        // No second kick is dispatched for Alex.
        assertEquals(1, server.getDispatched().size());
    }
}
