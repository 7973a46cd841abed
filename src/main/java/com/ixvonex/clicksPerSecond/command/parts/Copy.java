/*
 * Copies one click scoreboard between MySQL and the YML scoreboard file for /cps copy
 * <right|left|hack> <yml|mysql>. execute validates on a background thread, and MySQL must be the
 * active save type and connected whichever direction is chosen. copyData then either flattens all
 * MySQL rows into strings in the scoreboard file, or clears the MySQL table and refills it from
 * the file's rows before ordering it.
 */
package com.ixvonex.clicksPerSecond.command.parts;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.api.ActionType;
import com.ixvonex.clicksPerSecond.api.SaveType;
import com.ixvonex.clicksPerSecond.utils.file.FileWriter;
import com.ixvonex.clicksPerSecond.utils.sql.MySQL;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Copy {

    /**
     * Executes command
     * @param sender Command Sender
     * @param args Command arguments
     * @return True
     */
    public boolean execute(CommandSender sender, String[] args) {
        // All checks and the copy run off the calling thread; execute returns true at once and
        // messages arrive later.
        CompletableFuture.runAsync(() -> {
            if(!sender.hasPermission("cps.admin.copy") && !sender.hasPermission("cps.admin.*") && !sender.hasPermission("cps.*")){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.noPermission")));
                return;
            }
            if(args.length != 3){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
                return;
            }
            if(ClicksPerSecond.getSaveType() != SaveType.MYSQL){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.copy.mysqlNotConnected")));
                return;
            }
            if(MySQL.isReconnecting()){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.connectionFailed")));
                return;
            }
            SaveType target;
            try {
                // The target is matched against SaveType names after upper-casing, so yml and
                // Mysql are both accepted; any other word sends invalidFormat.
                target = SaveType.valueOf(args[2].toUpperCase());
            }catch (Exception e){
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
                return;
            }
            ActionType scoreboard;
            switch (args[1].toLowerCase()){
                case "right":
                    scoreboard = ActionType.RIGHT;
                    break;
                case "left":
                    scoreboard = ActionType.LEFT;
                    break;
                case "hack":
                    scoreboard = ActionType.HACK;
                    break;
                default:
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.invalidFormat")));
                    return;
            }
            // The copied message is sent once copyData returns; for a MYSQL target the rows are
            // still being written by a further background task at that point.
            copyData(scoreboard, target);

            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ClicksPerSecond.getConfiguration().getString("message.copy.copied")));
            return;
        });
        return true;
    }

    /**
     * Copies data from one save type to another
     * @param scoreboard Scoreboard to copy
     * @param to Save type to copy to
     */
    private void copyData(ActionType scoreboard, SaveType to){
        switch (to){
            case YML:{
                List<Object[]> data = MySQL.getAllData(scoreboard);
                List<String> toSave = new ArrayList<>();
                for (int index = 0; index < data.size(); index++) {
                    Object[] indexData = data.get(index);
                    // Each row becomes its uuid, cps, date and time joined by spaces, and the
                    // place at index 0 is not kept; for example, a row with 12.5 CPS gives a line
                    // with 12.5 in the second position.
                    toSave.add(((UUID) indexData[1]).toString() + " " + String.valueOf(indexData[2]) + " " + String.valueOf(indexData[3]) + " " + String.valueOf(indexData[4]));
                }
                // The whole list stored under the scoreboard's name is replaced, then the file is
                // saved.
                ClicksPerSecond.getScoreboard().set(scoreboard.getName(), toSave);
                ClicksPerSecond.saveScoreboard();
                break;
            }
            case MYSQL: {
                // The file rows are read before the table is cleared, and the writes keep each
                // row's place from index 0; order is called only after every row is written.
                List<Object[]> data = FileWriter.getInstance().getAllData(scoreboard);
                MySQL.clearTable(scoreboard);
                CompletableFuture.runAsync(() -> {
                    for (Object[] indexData: data) {
                        MySQL.writeCopy((int) indexData[0], ((UUID) indexData[1]).toString(), (double) indexData[2], String.valueOf(indexData[3]), String.valueOf(indexData[4]), scoreboard);
                    }
                    MySQL.order(scoreboard);
                });
            }
        }
    }
}
