package at.solmerel.playerattributeadjuster;

import at.solmerel.playerattributeadjuster.commands.AdjustCommand;
import at.solmerel.playerattributeadjuster.commands.PlayerAttributeAdjusterCommandHandler;
import at.solmerel.playerattributeadjuster.configs.PlayerData;
import at.solmerel.playerattributeadjuster.listeners.AttributeMenuListener;
import at.solmerel.playerattributeadjuster.listeners.JumpListener;
import at.solmerel.playerattributeadjuster.listeners.PlayerJoinListener;
import at.solmerel.playerattributeadjuster.listeners.ResetListener;
import at.solmerel.playerattributeadjuster.placeholders.PlayerAttributeAdjusterPlaceholders;

import java.io.File;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the plugin: writes the default files, loads messages and player data, and registers the
 * commands, listeners and placeholders.
 */
public final class PlayerAttributeAdjuster extends JavaPlugin {

    private static PlayerAttributeAdjuster plugin;

    private FileConfiguration messagesConfig;

    @Override
    public void onEnable() {
        plugin = this;

        // config.yml first, since it creates the data folder the other files go into.
        saveDefaultConfig();
        reloadMessagesConfig();
        PlayerData.setup();

        AdjustCommand adjustCommand = new AdjustCommand();
        PluginCommand adjust = getCommand("adjust");
        adjust.setExecutor(adjustCommand);
        adjust.setTabCompleter(adjustCommand);

        // One handler serves both commands and tells them apart by name.
        PlayerAttributeAdjusterCommandHandler handler = new PlayerAttributeAdjusterCommandHandler();
        for (String name : new String[] {"adjustplayers", "adjustplayer"}) {
            PluginCommand command = getCommand(name);
            command.setExecutor(handler);
            command.setTabCompleter(handler);
        }

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new AttributeMenuListener(), this);
        pluginManager.registerEvents(new JumpListener(), this);
        pluginManager.registerEvents(new PlayerJoinListener(), this);
        pluginManager.registerEvents(new ResetListener(), this);

        // PlaceholderAPI is a soft dependency, so the placeholders are only offered when it runs.
        if (pluginManager.isPluginEnabled("PlaceholderAPI")) {
            new PlayerAttributeAdjusterPlaceholders().register();
        }
    }

    public static PlayerAttributeAdjuster getPlugin() {
        return plugin;
    }

    public FileConfiguration getMessagesConfig() {
        return messagesConfig;
    }

    /**
     * Copies messages.yml from the jar when the data folder has none, then loads it.
     */
    public void reloadMessagesConfig() {
        File file = new File(getDataFolder(), "messages.yml");
        if (!file.exists()) {
            saveResource("messages.yml", false);
        }
        messagesConfig = YamlConfiguration.loadConfiguration(file);
    }
}
