package at.solmerel.playerattributeadjuster;

import java.io.File;
import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

/**
 * Enables the plugin on a new stand-in server in a temporary folder, loaded from the test class
 * path's plugin.yml as the server loads it from the jar.
 */
public abstract class PluginTestBase {

    @TempDir
    protected File folder;
    protected StandInServer server;
    protected PlayerAttributeAdjuster plugin;

    @BeforeEach
    void enablePlugin() throws Exception {
        server = new StandInServer(folder);
        plugin = (PlayerAttributeAdjuster) server.enable(getClass().getClassLoader());
    }

    protected StandInPlayer join(String name, boolean op) {
        server.setOp(name, op);
        return server.join(name);
    }

    /**
     * Runs a command line without its slash, ticks the server, and returns what the sender got.
     */
    protected List<String> run(StandInSender sender, String commandLine) {
        sender.messages.clear();
        server.dispatchCommand(sender, commandLine);
        server.tickUntilIdle();
        return sender.messages;
    }

    protected static double value(Player player, Attribute attribute) {
        return player.getAttribute(attribute).getBaseValue();
    }

    /**
     * The jump boost amplifier, or -1 without the effect.
     */
    protected static int jumpAmplifier(Player player) {
        return player.getActivePotionEffects().stream().mapToInt(PotionEffect::getAmplifier).findFirst().orElse(-1);
    }

    protected static ItemMeta item(Player player, int slot) {
        ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
        return item == null ? null : item.getItemMeta();
    }

    /**
     * The player's section of playerData.yml as written to disk.
     */
    protected ConfigurationSection saved(Player player) {
        File file = new File(plugin.getDataFolder(), "playerData.yml");
        return YamlConfiguration.loadConfiguration(file).getConfigurationSection(player.getUniqueId().toString());
    }
}
