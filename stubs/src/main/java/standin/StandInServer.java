// Stand-in for a Paper server running one plug-in: players, permissions, commands, events, menus and the scheduler.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final ConsoleSender console = new ConsoleSender();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Map<String, Boolean>> granted = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long currentTick;

    /**
     * Plug-in data goes to plugins/<name>/ under the folder.
     */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in jar and enables it.
     */
    public JavaPlugin enable(File jar) throws Exception {
        return enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /**
     * Reads plugin.yml from the class loader, registers its commands and permission defaults,
     * then creates the main class and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable(ClassLoader loader) throws Exception {
        String text;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml found");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, Object> yml = new Yaml().load(text);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, values) -> {
            PluginCommand command = new PluginCommand(name);
            command.setUsage(values == null ? "" : (String) values.get("usage"));
            commands.put(name.toLowerCase(), command);
        });
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((node, values) ->
                permissionDefaults.put(node, String.valueOf(values.get("default")).toLowerCase()));

        PluginDescriptionFile description = new PluginDescriptionFile(new StringReader(text));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        // Only onDisable runs here; Paper also cancels the plug-in's tasks and unregisters its
        // listeners when disabling it.
        plugin.onDisable();
    }

    /**
     * A player joins with the game's default attributes; an UUID is made from the name, as in
     * offline mode.
     */
    public StandInPlayer join(String name) {
        if (getPlayerExact(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = new StandInPlayer(this, name, uuid);
        online.put(uuid, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name.toLowerCase());
        } else {
            ops.remove(name.toLowerCase());
        }
    }

    /**
     * Grants (or, with false, denies) a node to the named player, before or after joining.
     */
    public void setPermission(String name, String node, boolean value) {
        granted.computeIfAbsent(name.toLowerCase(), key -> new HashMap<>()).put(node, value);
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /**
     * A granted or denied node first, then the node's default from plugin.yml, else op status.
     */
    boolean hasPermission(Player player, String node) {
        Boolean value = granted.getOrDefault(player.getName().toLowerCase(), Map.of()).get(node);
        if (value != null) {
            return value;
        }
        // Only the words true, false and not op are read; Paper also accepts forms such as !op,
        // which here fall back to op status.
        return switch (permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !player.isOp();
            default -> player.isOp();
        };
    }

    /**
     * Runs a command line without its slash; an unknown command is answered as the server does.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Completes the last word of a command line without its slash; a line ending in a space
     * completes a new, empty word.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Clicks a raw slot of the player's open view: slots past the top inventory are in the
     * player's own inventory.
     */
    public InventoryClickEvent click(StandInPlayer player, int rawSlot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        StandInInventory top = (StandInInventory) view.getTopInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
        InventoryClickEvent event = new InventoryClickEvent(player, view, clicked, rawSlot, click);
        callEvent(event);
        return event;
    }

    public void move(StandInPlayer player, Vector velocity, boolean onGround) {
        player.setVelocity(velocity);
        player.setOnGround(onGround);
        callEvent(new PlayerMoveEvent(player));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            // Handlers run in registration order, ignoring EventPriority and ignoreCancelled;
            // Paper sorts them by priority and skips cancelled events for handlers set to ignore
            // them.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    // A failing handler stops the dispatch and throws here; Paper logs the error
                    // and goes on to the other handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        tasks.removeIf(task -> task.due() <= currentTick && due.add(task));
        due.forEach(task -> task.runnable().run());
    }

    public void tickUntilIdle() {
        while (!tasks.isEmpty()) {
            tick();
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are found here; Bukkit also registers non-public @EventHandler
            // methods declared on the listener's class.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /**
     * PlaceholderAPI's stand-in ships with the server, so it is always enabled.
     */
    @Override
    public boolean isPluginEnabled(String name) {
        return name.equals("PlaceholderAPI") || plugin != null && plugin.getName().equals(name);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored; Paper throws IllegalPluginAccessException when
        // scheduling for a plug-in that is not enabled.
        Task scheduled = new Task(currentTick + Math.max(1, delay), task);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return online.containsKey(id) ? online.get(id) : new StandInPlayer(this, null, id);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    private record Handler(Listener listener, Method method) {
    }

    private record Task(long due, Runnable runnable) implements BukkitTask {
    }

    public static final class ConsoleSender extends StandInSender implements ConsoleCommandSender {

        ConsoleSender() {
            super("console");
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    }
}
