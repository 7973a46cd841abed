package com.ixvonex.clicksPerSecond.utils.sql;

import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;

/**
 * Keeps the scoreboards in a MySQL database, one table per {@link ActionType} named by getName().
 * Each row holds its place, so a table keeps the order of the list in scoreboard.yml and the
 * readers return what the methods of the same name in Scoreboard return.
 */
public class MySQL {

    //Connection settings read from config.yml
    private static String url;
    private static String username;
    private static String password;

    private static Connection connection;

    //True while a lost connection is being opened again
    private static boolean reconnecting = false;

    public MySQL() {
        url = "jdbc:mysql://" + Config.getString("mysql.host") + ":" + Config.getInt("mysql.port") + "/" + Config.getString("mysql.database") + "?connectTimeout=5000";
        username = Config.getString("mysql.username");
        password = Config.getString("mysql.password");
    }

    public static synchronized void connect() throws SQLException {
        connection = DriverManager.getConnection(url, username, password);
    }

    /**
     * Closes the connection and stops opening it again.
     */
    public static synchronized void disconnect() {
        reconnecting = false;
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            report(e);
        }
        connection = null;
    }

    public static synchronized void createTables() {
        try {
            for (ActionType actionType : ActionType.values()) {
                execute("CREATE TABLE IF NOT EXISTS `" + actionType.getName() + "` (place INT NOT NULL, uuid VARCHAR(36) NOT NULL, cps DOUBLE NOT NULL, date DATE NOT NULL, time TIME NOT NULL)");
            }
        } catch (SQLException e) {
            report(e);
        }
    }

    /**
     * Finding the connection lost, here or before any statement, starts opening it again in the
     * background, every 2 seconds until it works.
     * @return True while the connection is being opened again
     */
    public static synchronized boolean isReconnecting() {
        if (!reconnecting && !isConnected()) {
            reconnecting = true;
            CompletableFuture.runAsync(() -> {
                while (!reconnect()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
        }
        return reconnecting;
    }

    private static boolean isConnected() {
        try {
            return connection != null && connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    //Returns true once connected again, or when disconnect stopped the reconnecting
    private static synchronized boolean reconnect() {
        if (!reconnecting) return true;
        try {
            connect();
            reconnecting = false;
            createTables();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * RIGHT and LEFT keep one row per player, placed after every higher score and before equal
     * ones. HACK keeps every result, the newest first.
     */
    public static synchronized void post(UUID uuid, double CPS, ActionType actionType) {
        String table = actionType.getName();
        Date now = new Date();
        try {
            int place = 1;
            if (actionType != ActionType.HACK) {
                execute("DELETE FROM `" + table + "` WHERE uuid = ?", uuid.toString());
                order(actionType);
                try (PreparedStatement statement = prepare("SELECT COUNT(*) FROM `" + table + "` WHERE cps > ?", CPS);
                     ResultSet result = statement.executeQuery()) {
                    result.next();
                    place = result.getInt(1) + 1;
                }
            }
            execute("UPDATE `" + table + "` SET place = place + 1 WHERE place >= ?", place);
            writeCopy(place, uuid.toString(), CPS, new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm:ss").format(now), actionType);
        } catch (SQLException e) {
            report(e);
        }
    }

    /**
     * @return Rows {place, player UUID, CPS, date, time}, first place first
     */
    public static synchronized List<Object[]> getAllData(ActionType actionType) {
        List<Object[]> toReturn = new ArrayList<>();
        try (PreparedStatement statement = prepare("SELECT place, uuid, cps, date, time FROM `" + actionType.getName() + "` ORDER BY place");
             ResultSet result = statement.executeQuery()) {
            while (result.next()) {
                toReturn.add(new Object[]{result.getInt("place"), UUID.fromString(result.getString("uuid")), result.getDouble("cps"), result.getString("date"), result.getString("time")});
            }
        } catch (SQLException e) {
            report(e);
        }
        return toReturn;
    }

    /**
     * @return {place, CPS, date, time} of the player's first row, or place 0 and CPS 0.0 when there is none
     */
    public static synchronized Object[] getPlayerData(UUID uuid, ActionType actionType) {
        Object[] toReturn = {0, 0D, "0.0.0000", "0:0:0"};
        try (PreparedStatement statement = prepare("SELECT place, cps, date, time FROM `" + actionType.getName() + "` WHERE uuid = ? ORDER BY place LIMIT 1", uuid.toString());
             ResultSet result = statement.executeQuery()) {
            if (result.next()) {
                toReturn = new Object[]{result.getInt("place"), result.getDouble("cps"), result.getString("date"), result.getString("time")};
            }
        } catch (SQLException e) {
            report(e);
        }
        return toReturn;
    }

    /**
     * @return {player UUID, CPS, date, time} at the place
     * @throws IndexOutOfBoundsException if no row has this place
     */
    public static synchronized Object[] getPlaceData(int place, ActionType actionType) {
        try (PreparedStatement statement = prepare("SELECT uuid, cps, date, time FROM `" + actionType.getName() + "` WHERE place = ?", place);
             ResultSet result = statement.executeQuery()) {
            if (result.next()) {
                return new Object[]{UUID.fromString(result.getString("uuid")), result.getDouble("cps"), result.getString("date"), result.getString("time")};
            }
        } catch (SQLException e) {
            report(e);
            return new Object[]{"", 0D, "0.0.0000", "0:0:0"};
        }
        throw new IndexOutOfBoundsException("[ClicksPerSecond-API] Place can not be smaller than 1 and bigger than tested players !");
    }

    public static synchronized void clearTable(ActionType actionType) {
        try {
            execute("DELETE FROM `" + actionType.getName() + "`");
        } catch (SQLException e) {
            report(e);
        }
    }

    public static synchronized void writeCopy(int place, String uuid, double CPS, String date, String time, ActionType actionType) {
        try {
            execute("INSERT INTO `" + actionType.getName() + "` (place, uuid, cps, date, time) VALUES (?, ?, ?, ?, ?)", place, uuid, CPS, date, time);
        } catch (SQLException e) {
            report(e);
        }
    }

    /**
     * Numbers the places again from 1, keeping their order.
     */
    public static synchronized void order(ActionType actionType) {
        try {
            execute("SET @place := 0");
            execute("UPDATE `" + actionType.getName() + "` SET place = (@place := @place + 1) ORDER BY place");
        } catch (SQLException e) {
            report(e);
        }
    }

    private static void report(SQLException e) {
        Bukkit.getLogger().warning("[ClicksPerSecond] MySQL: " + e.getMessage());
    }

    //Fails at once while the connection is being opened again
    private static PreparedStatement prepare(String sql, Object... values) throws SQLException {
        if (isReconnecting()) throw new SQLException("The connection to the MySQL database is being opened again");
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private static void execute(String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.executeUpdate();
        }
    }
}
