// Stand-in for the Minecraft server that loads the plug-in: plugin.yml, its commands and
// permissions, listeners, the scheduler, one world "world" and the players who join. It reports
// what players and the console are sent. Not a Minecraft server.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager {
    private final File root;
    private final File userCache;
    private final boolean placeholderApi;
    private final Consumer<String> out;
    private final Logger logger = Logger.getLogger("Server");
    private final StandInScheduler scheduler = new StandInScheduler();
    private final World world = () -> "world";
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<String> consoleMessages = new CopyOnWriteArrayList<>();
    private final List<String> dispatched = new CopyOnWriteArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    /**
     * @param root The server's folder: plug-ins keep their data in plugins/name, the names of players who joined stay in usercache.txt
     * @param placeholderApi Whether PlaceholderAPI is there
     * @param out Receives a line for every chat message, changed title, sound, teleport and dispatched command
     */
    public StandInServer(File root, boolean placeholderApi, Consumer<String> out) throws IOException {
        this.root = root;
        this.userCache = new File(root, "usercache.txt");
        this.placeholderApi = placeholderApi;
        this.out = out;
        Bukkit.setServer(this);
        PlaceholderAPI.unregisterAll();
        if (userCache.exists()) {
            for (String name : Files.readAllLines(userCache.toPath(), StandardCharsets.UTF_8)) {
                if (!name.isBlank()) players.put(name, new StandInPlayer(this, name, StandInPlayer.offlineUUID(name), true));
            }
        }
    }

    /** Text without its colour codes. */
    public static String plain(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    void print(String line) {
        out.accept(plain(line));
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, like a server loads a jar, and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            description = new PluginDescriptionFile(in);
        }
        for (String name : description.getCommands()) commands.put(name, new PluginCommand());
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(root, "plugins/" + description.getName()), loader);
        logger.info("Enabling " + description.getName() + " " + description.getVersion());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            e.printStackTrace();
            disablePlugin(plugin);
        }
        if (plugin.isEnabled()) logger.info(description.getName() + " is enabled");
        return plugin;
    }

    /** Disables the plug-in. */
    public void stop() {
        if (plugin != null) disablePlugin(plugin);
    }

    /** One tick: the scheduler's due tasks run, the synchronous ones on this thread. */
    public void tick() {
        scheduler.tick();
    }

    /** Ticks back to back, as a test runs them, then waits for the asynchronous runs that started. */
    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) tick();
        scheduler.awaitAsync();
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    /** The player of that name, known to the server from now on; permissions given here hold when they join. */
    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, key -> new StandInPlayer(this, key, StandInPlayer.offlineUUID(key), false));
    }

    public StandInPlayer join(String name) throws IOException {
        StandInPlayer player = player(name);
        if (!player.isOnline()) {
            boolean first = !player.hasPlayedBefore();
            player.setOnline(true);
            if (first) Files.writeString(userCache.toPath(), name + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = players.get(name);
        if (player != null && player.isOnline()) {
            callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
        }
    }

    /** An online player, or null. */
    public StandInPlayer getPlayer(String name) {
        StandInPlayer player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public void click(StandInPlayer player, Action action) {
        callEvent(new PlayerInteractEvent(player, action));
    }

    /** Runs a command line typed by the sender, with or without its slash. */
    public boolean command(CommandSender sender, String line) {
        String[] parts = line.trim().replaceFirst("^/", "").split("\\s+");
        // Only the names under commands in plugin.yml are found here, while Bukkit also finds
        // their aliases and the plugin:name form.
        PluginCommand command = commands.get(parts[0].toLowerCase());
        // Here a command without an executor answers Unknown command, while in Bukkit it goes to
        // the plug-in's own onCommand, and a disabled plug-in's command throws a CommandException
        // instead.
        if (command == null || command.getExecutor() == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command: " + parts[0]);
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            // The result of onCommand is ignored here, while in Bukkit false sends the command's
            // usage text, and Bukkit checks the command's permission before the executor runs,
            // which this stub skips.
            command.getExecutor().onCommand(sender, command, parts[0], args);
        } catch (Throwable e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while running this command");
        }
        return true;
    }

    public String placeholders(StandInPlayer player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    /** The command lines the plug-in dispatched. */
    public List<String> getDispatched() {
        return dispatched;
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            // Any handler whose parameter type the event is an instance of receives it, and no
            // handler is skipped for a cancelled event, whereas Bukkit dispatches through each
            // event class's handler list and honours ignoreCancelled.
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /** True when one of the held permissions is the permission or grants it through its children in plugin.yml. */
    boolean isGranted(Set<String> held, String permission) {
        for (String name : held) {
            if (name.equals(permission)) return true;
            if (plugin != null && isGranted(Set.copyOf(plugin.getDescription().getChildren(name)), permission)) return true;
        }
        return false;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers non-public handler
        // methods that the listener's class declares, and it throws when the plug-in is not
        // enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public boolean isPluginEnabled(String name) {
        // PlaceholderAPI counts as enabled from the constructor's flag alone, though no such
        // plug-in is loaded.
        if (name.equals("PlaceholderAPI")) return placeholderApi;
        return plugin != null && plugin.isEnabled() && plugin.getDescription().getName().equals(name);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        javaPlugin.setEnabled(false);
        try {
            javaPlugin.onDisable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        scheduler.cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
        logger.info(plugin.getDescription().getName() + " is disabled");
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = players.get(name);
        return player != null ? player : new StandInPlayer(this, name, StandInPlayer.offlineUUID(name), false);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return new StandInPlayer(this, null, uuid, false);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Each line is recorded and then runs only against the plug-in's commands, while Bukkit's
        // dispatchCommand also reaches the server's built-in commands.
        dispatched.add(commandLine);
        print("[dispatch] " + commandLine);
        return command(sender, commandLine);
    }
}
