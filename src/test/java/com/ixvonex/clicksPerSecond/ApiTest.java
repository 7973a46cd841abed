/*
 * Checks the public API against the results of two left-click tests, once for each save type, and
 * then its handling of null and unreadable input. Alice's test is started through the API and gets
 * two clicks, and Bob's runs through cpsTest with one click, so the left list holds Alice at 2.0
 * and then Bob at 1.0. The leaderboard rows keep the stored yyyy-MM-dd date, while the player and
 * place getters answer in dd.MM.yyyy, which is why two date strings are built. A player with no
 * result reads as place 0 and CPS 0.0, while a place outside the list throws.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.api.SaveType;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import standin.StandInPlayer;

/** ClicksPerSecondAPI as another plug-in calls it, on results of /cps tests. */
class ApiTest extends StandInTest {
    private static final ActionType LEFT = ActionType.LEFT;

    @ParameterizedTest
    @EnumSource(SaveType.class)
    void answersFromTheStoredResults(SaveType saveType) throws Exception {
        if (saveType == SaveType.MYSQL) startMySQL();
        else start();
        StandInPlayer alice = join("Alice", "cps.test");
        StandInPlayer bob = join("Bob", "cps.test");
        UUID uuid = bob.getUniqueId();
        ClicksPerSecondAPI.startTest(alice);
        // Starting through the API gives the same first message as the /cps command does.
        assertEquals(List.of("Click as fast as you can! The test starts with your first click."), await(alice.getMessages(), 1));
        clicks(alice, Action.LEFT_CLICK_AIR, 2);
        // Twenty ticks end Alice's test, so her two clicks are saved as 2 CPS before Bob's test
        // begins.
        server.tick(20);
        cpsTest(bob, Action.LEFT_CLICK_AIR, 1);
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        String stored = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        List<Object[]> leaderboard = ClicksPerSecondAPI.getLeaderboard(LEFT, saveType);
        // Leaderboard rows are {place, UUID, CPS, date, time}, and subList(0, 4) leaves out the
        // time, which the getters check only by its pattern.
        assertEquals(List.of(1, alice.getUniqueId(), 2.0, stored), Arrays.asList(leaderboard.get(0)).subList(0, 4));
        assertEquals(List.of(2, uuid, 1.0, stored), Arrays.asList(leaderboard.get(1)).subList(0, 4));

        // Player data is {place, CPS, date, time}, so Bob's row is place 2 with 1.0 and the date
        // in display form.
        assertEquals(List.of(2, 1.0, today), Arrays.asList(ClicksPerSecondAPI.getPlayerData(uuid, LEFT, saveType)).subList(0, 3));
        assertEquals(2, ClicksPerSecondAPI.getPlayerPlace(uuid, LEFT, saveType));
        assertEquals(1.0, ClicksPerSecondAPI.getPlayerCPS(uuid, LEFT, saveType));
        assertEquals(today, ClicksPerSecondAPI.getPlayerDate(uuid, LEFT, saveType));
        assertTrue(ClicksPerSecondAPI.getPlayerTime(uuid, LEFT, saveType).matches("\\d{2}:\\d{2}:\\d{2}"));

        // Place data is {UUID, CPS, date, time}, so place 2 holds Bob's UUID.
        assertEquals(List.of(uuid, 1.0, today), Arrays.asList(ClicksPerSecondAPI.getPlaceData(2, LEFT, saveType)).subList(0, 3));
        assertEquals(alice.getUniqueId(), ClicksPerSecondAPI.getPlaceUUID(1, LEFT, saveType));
        assertEquals(2.0, ClicksPerSecondAPI.getPlaceCPS(1, LEFT, saveType));
        assertEquals(today, ClicksPerSecondAPI.getPlaceDate(1, LEFT, saveType));
        assertTrue(ClicksPerSecondAPI.getPlaceTime(1, LEFT, saveType).matches("\\d{2}:\\d{2}:\\d{2}"));

        // Bob has no right-click result, so the answer is place 0 and CPS 0.0 rather than an
        // exception.
        assertEquals(0, ClicksPerSecondAPI.getPlayerPlace(uuid, ActionType.RIGHT, saveType));
        assertEquals(0.0, ClicksPerSecondAPI.getPlayerCPS(uuid, ActionType.RIGHT, saveType));
        // The list has two rows, so place 3 lies past its end and place 0 lies before its first
        // place, and both throw.
        assertThrows(IndexOutOfBoundsException.class, () -> ClicksPerSecondAPI.getPlaceCPS(3, LEFT, saveType));
        assertThrows(IndexOutOfBoundsException.class, () -> ClicksPerSecondAPI.getPlaceUUID(0, LEFT, saveType));
    }

    @Test
    void nullUuidsAndUnreadableDatesAreRefused() throws Exception {
        start();
        // A null UUID is refused with NullPointerException before any lookup result is returned.
        assertThrows(NullPointerException.class, () -> ClicksPerSecondAPI.getPlayerData(null, LEFT, SaveType.YML));
        // convertDateTime parses with the first pattern and formats with the second, so 2026-01-02
        // becomes 02.01.2026.
        assertEquals("02.01.2026", ClicksPerSecondAPI.convertDateTime("yyyy-MM-dd", "dd.MM.yyyy", "2026-01-02"));
        // Text that the first pattern can't parse comes back as an empty string, not as an
        // exception.
        assertEquals("", ClicksPerSecondAPI.convertDateTime("yyyy-MM-dd", "dd.MM.yyyy", "yesterday"));
    }
}
