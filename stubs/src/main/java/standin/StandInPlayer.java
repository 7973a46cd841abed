// Stand-in for a player on the server: name, offline-mode UUID, world "world", permissions, and
// the chat, titles, sounds and teleports sent to them. Not a Minecraft server.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<Sound> sounds = new CopyOnWriteArrayList<>();
    private volatile Location location;
    private volatile String title = "";
    private volatile boolean op;
    private volatile boolean online;
    private volatile boolean playedBefore;

    StandInPlayer(StandInServer server, String name, UUID uuid, boolean playedBefore) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.playedBefore = playedBefore;
        this.location = new Location(server.getWorld("world"), 0.5, 64, 0.5, 0, 0);
    }

    /** The UUID an offline-mode server gives the name. */
    static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void setOnline(boolean online) {
        this.online = online;
        if (online) playedBefore = true;
    }

    public void addPermission(String... names) {
        Collections.addAll(permissions, names);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    /** The last title and subtitle, as "title | subtitle". */
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Here an operator holds every permission and nobody else holds one by default, whereas on
        // a Bukkit server an operator lacks permissions whose default is false and any player gets
        // those whose default is true.
        return op || server.isGranted(permissions, permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        String shown = title + " | " + subtitle;
        if (!shown.equals(this.title)) server.print("[" + name + "] title: " + shown);
        this.title = shown;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        server.print("[" + name + "] sound: " + sound);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        server.print("[" + name + "] teleport: " + location);
        return true;
    }
}
