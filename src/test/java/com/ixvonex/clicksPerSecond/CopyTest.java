/*
 * Checks /cps copy between scoreboard.yml and the database, in both directions, and its refusals.
 * The right list is built in the file and copied into the database, and the left list is built in
 * the database and copied into the file, each keeping its order. A result is placed before equal
 * ones, so Alice 2.0, Bob 4.0 and Carl 2.0 end up as Bob, Carl, Alice.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** /cps copy between scoreboard.yml and the MariaDB that .ci/run starts. */
class CopyTest extends StandInTest {

    /** The rows as "uuid cps date time", the way scoreboard.yml keeps them. */
    private static List<String> entries(List<Object[]> rows) {
        // Dropping row[0], the place, leaves each database row in the same text form as a
        // scoreboard.yml line, so whole lists can be compared.
        List<String> entries = new ArrayList<>();
        for (Object[] row : rows) entries.add(row[1] + " " + row[2] + " " + row[3] + " " + row[4]);
        return entries;
    }

    @Test
    void copiesAListIntoTheOtherStoreInItsOrder() throws Exception {
        startMySQL();
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        StandInPlayer carl = join("Carl");
        Scoreboard.post(alice, 2.0, ActionType.RIGHT);
        Scoreboard.post(bob, 4.0, ActionType.RIGHT);
        Scoreboard.post(carl, 2.0, ActionType.RIGHT);
        MySQL.post(alice.getUniqueId(), 1.0, ActionType.LEFT);
        MySQL.post(bob.getUniqueId(), 3.0, ActionType.LEFT);

        assertEquals(List.of("The scoreboard was copied."), console("cps copy right mysql", 1));
        List<String> yml = scoreboardFile().getStringList("topR");
        // Waits until the database rows match the file's topR, line for line.
        assertEquals(yml, await(() -> entries(MySQL.getAllData(ActionType.RIGHT)), yml));
        List<String> list = console("cps right 1", 5);
        // Carl's 2.0 came after Alice's equal 2.0, so he is placed before her, and the copy keeps
        // that order.
        assertTrue(list.get(1).startsWith("1. Bob ") && list.get(2).startsWith("2. Carl ") && list.get(3).startsWith("3. Alice "), list.toString());

        assertEquals(List.of("The scoreboard was copied."), console("cps copy left yml", 1));
        assertEquals(entries(MySQL.getAllData(ActionType.LEFT)), scoreboardFile().getStringList("topL"));
        // A UUID string has 36 characters, and with " 3.0" that makes 40, so the first line must
        // be Bob's best.
        assertEquals(bob.getUniqueId() + " 3.0", scoreboardFile().getStringList("topL").get(0).substring(0, 40));
    }

    @Test
    void refusalsAnswerTheirMessages() throws Exception {
        startMySQL();
        // cps.admin.stats isn't enough for copying, so the player is refused.
        StandInPlayer player = join("Alice", "cps.admin.stats");
        server.command(player, "cps copy right mysql");
        assertEquals(List.of("You do not have permission to do that."), await(player.getMessages(), 1));
        // A missing store, an unknown list and an unknown store name each get the format message.
        for (String command : List.of("cps copy right", "cps copy top mysql", "cps copy right file")) {
            assertEquals(List.of("Invalid command format. See /cps help."), console(command, 1), command);
        }
        server.stop();

        start();
        // A server started without MYSQL as saveInto refuses to copy and names the setting it
        // needs.
        assertEquals(List.of("Copying needs saveInto: MYSQL."), console("cps copy right mysql", 1));
    }
}
