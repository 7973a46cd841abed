/*
 * Tests the MYSQL save type against a running database, reading tables with a connection of the
 * test's own and comparing them with the plug-in's answers. It checks that tests are stored and
 * shown by commands and placeholders, that the plug-in holds one connection and closes it on stop,
 * and that posts order each table as scoreboard.yml orders its lists. A Proxy between the plug-in
 * and the database cuts the connection to check the failure messages and the background reconnect.
 * A wrong password at start must show up in the log.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.ClicksPerSecondAPI;
import com.ixvonex.clicksPerSecond.utils.file.Scoreboard;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The MYSQL save type, on the MariaDB that .ci/run starts with the database and user of config.yml. */
class MySQLTest extends StandInTest {

    /** Each row of the query's result as its columns joined by spaces, read with a connection of the test's own. */
    static List<String> query(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        // Each call opens and closes its own connection, so queries still work after the plug-in
        // has stopped and closed its connection.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/cps", "cps", "cps");
             ResultSet result = connection.createStatement().executeQuery(sql)) {
            while (result.next()) {
                List<String> columns = new ArrayList<>();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) columns.add(result.getString(i));
                rows.add(String.join(" ", columns));
            }
        }
        return rows;
    }

    /** "place name cps" of each row of a table. */
    private List<String> table(String name) throws Exception {
        List<String> rows = new ArrayList<>();
        for (String row : query("SELECT place, uuid, cps FROM `" + name + "` ORDER BY place")) {
            String[] columns = row.split(" ");
            // Turns the stored UUID into the player's name, so expected rows read as "place name
            // cps".
            rows.add(columns[0] + " " + server.getOfflinePlayer(UUID.fromString(columns[1])).getName() + " " + columns[2]);
        }
        return rows;
    }

    @Test
    void testsAreStoredAndReadFromTheDatabase() throws Exception {
        startMySQL();
        StandInPlayer alice = join("Alice", "cps.test");
        StandInPlayer bob = join("Bob", "cps.test");
        // Alice's later 3 replaces her 1 and places her above Bob's 2, which gives the two rows
        // checked below.
        cpsTest(alice, Action.RIGHT_CLICK_AIR, 1);
        cpsTest(bob, Action.RIGHT_CLICK_AIR, 2);
        cpsTest(alice, Action.RIGHT_CLICK_AIR, 3);

        assertEquals(List.of("1 Alice 3.0", "2 Bob 2.0"), table("topR"));
        List<String> list = console("cps right 1", 4);
        assertTrue(list.get(1).startsWith("1. Alice 3 CPS") && list.get(2).startsWith("2. Bob 2 CPS"), list.toString());
        assertTrue(console("cps stats Bob", 1).get(0).startsWith("Bob: right #2 2 CPS ("));
        server.tick(40);
        assertEquals("Alice", await(() -> server.placeholders(bob, "%cps_R_1_name%"), "Alice"));

        // The query itself runs on a connection logged in as cps, so subtracting one leaves the
        // plug-in's connections: 1 while running, 0 after stop.
        String connections = "SELECT COUNT(*) - 1 FROM information_schema.PROCESSLIST WHERE USER = 'cps'";
        assertEquals(List.of("1"), query(connections));
        server.stop();
        // Polls up to 100 times, 50 ms apart, giving the database about five seconds to drop the
        // closed connection.
        for (int i = 0; i < 100 && !query(connections).equals(List.of("0")); i++) Thread.sleep(50);
        assertEquals(List.of("0"), query(connections));
    }

    @Test
    void tablesKeepTheOrderOfScoreboardYml() throws Exception {
        startMySQL();
        StandInPlayer a = join("A");
        StandInPlayer b = join("B");
        StandInPlayer c = join("C");
        // For LEFT, A 5 is placed first, B 7 goes above it, and C 5 goes before the equal A. A 6
        // then removes A's row and lands between B and C, and B 3 removes B's row and lands last,
        // which gives A, C, B. HACK places each new result first, which gives A 25, B 30, A 20.
        Object[][] posts = {{a, 5.0, ActionType.LEFT}, {b, 7.0, ActionType.LEFT}, {c, 5.0, ActionType.LEFT}, {a, 6.0, ActionType.LEFT},
                {b, 3.0, ActionType.LEFT}, {a, 20.0, ActionType.HACK}, {b, 30.0, ActionType.HACK}, {a, 25.0, ActionType.HACK}};
        for (Object[] post : posts) {
            StandInPlayer player = (StandInPlayer) post[0];
            Scoreboard.post(player, (double) post[1], (ActionType) post[2]);
            MySQL.post(player.getUniqueId(), (double) post[1], (ActionType) post[2]);
        }

        assertEquals(List.of("1 A 6.0", "2 C 5.0", "3 B 3.0"), table("topL"));
        assertEquals(List.of("1 A 25.0", "2 B 30.0", "3 A 20.0"), table("hack"));
        for (ActionType actionType : List.of(ActionType.LEFT, ActionType.HACK)) {
            List<Object[]> yml = Scoreboard.getAllData(actionType);
            List<Object[]> mysql = MySQL.getAllData(actionType);
            assertEquals(yml.size(), mysql.size());
            for (int i = 0; i < yml.size(); i++) {
                // place, UUID and CPS; the date and time are those of two writes
                assertEquals(Arrays.asList(yml.get(i)).subList(0, 3), Arrays.asList(mysql.get(i)).subList(0, 3));
            }
        }
    }

    @Test
    void commandsAnswerConnectionFailedAndPlaceholdersKeepTheirListsUntilTheConnectionIsBack() throws Exception {
        try (Proxy proxy = new Proxy()) {
            // The plug-in connects through the proxy's port, so closing the proxy cuts its
            // connection as a stopped database would.
            startMySQL("mysql.port", proxy.port);
            StandInPlayer steve = join("Steve", "cps.test");
            cpsTest(steve, Action.LEFT_CLICK_AIR, 1);
            server.tick(40);
            await(() -> server.placeholders(steve, "%cps_L_1_name%"), "Steve");

            proxy.close();
            for (String command : List.of("cps stats Steve", "cps left 1", "cps copy left yml")) {
                // Once the connection is found lost, database commands fail at once with this
                // message instead of waiting.
                assertEquals(List.of("The connection to the database failed, try again later."), console(command, 1), command);
            }
            // A refresh while disconnected keeps the cached lists, so the placeholder still shows
            // Steve.
            ClicksPerSecondAPI.refreshCachedScoreboards();
            assertEquals("Steve", server.placeholders(steve, "%cps_L_1_name%"));

            proxy.open();
            // The background loop retries every two seconds, and isReconnecting turns false once
            // connect succeeds.
            assertEquals(false, await(MySQL::isReconnecting, false));
            List<String> answer = console("cps left 1", 3);
            assertTrue(answer.get(1).startsWith("1. Steve 1 CPS"), answer.toString());
        }
    }

    @Test
    void aFailedConnectAtTheStartIsLogged() throws Exception {
        start("saveInto", "MYSQL", "mysql.password", "wrong");
        // The log line carries the database's own error text after the plug-in's prefix.
        assertTrue(log.stream().anyMatch(line -> line.startsWith("[ClicksPerSecond] Connecting to MySQL database failed: Access denied")), log.toString());
    }

    /** Forwards connections from a port of its own to the database, and can close them all as a stopped database would. */
    private static final class Proxy implements AutoCloseable {
        private final InetAddress host = InetAddress.getByName("localhost");
        /**
         * A copy-on-write list lets the accept thread add sockets while close is going through
         * them.
         */
        private final List<Socket> sockets = new CopyOnWriteArrayList<>();
        private ServerSocket listener;
        /**
         * Fixed after the first bind, so open can bind the same port again and the plug-in's
         * configured port stays valid.
         */
        final int port;

        Proxy() throws IOException {
            open();
            port = listener.getLocalPort();
        }

        void open() throws IOException {
            // A closed ServerSocket can't be bound again, so each open makes a new one.
            listener = new ServerSocket();
            // Lets the port be bound again right after close, while old connections on it may
            // still be closing.
            listener.setReuseAddress(true);
            // port is still 0 on the first call
            listener.bind(new InetSocketAddress(host, port));
            // The thread keeps the listener it was started for, so closing it ends that thread
            // even after open has replaced the field.
            ServerSocket current = listener;
            new Thread(() -> {
                try {
                    while (true) {
                        Socket client = current.accept();
                        // Each accepted client gets its own connection to the database, with one
                        // pump thread for each direction.
                        Socket database = new Socket(host, 3306);
                        sockets.add(client);
                        sockets.add(database);
                        pump(client, database);
                        pump(database, client);
                    }
                } catch (IOException closed) {
                    // the listener was closed
                }
            }).start();
        }

        /**
         * Copies until end of stream or an error, then closes the other side so its peer also sees
         * the connection end.
         */
        private static void pump(Socket from, Socket to) {
            new Thread(() -> {
                try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                    in.transferTo(out);
                } catch (IOException closed) {
                    // one side was closed
                }
                try {
                    to.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }).start();
        }

        @Override
        public void close() throws IOException {
            // Closing the listener makes accept throw and ends the accept thread, and closing
            // every socket ends all the pumps.
            listener.close();
            for (Socket socket : sockets) socket.close();
            // Clearing the list lets a later open start with only new connections.
            sockets.clear();
        }
    }
}
