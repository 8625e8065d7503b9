/*
 * Keeps one YAML configuration for player data in static fields, backed by playerData.yml in the
 * plugin's data folder. setup must run first: it sets the file handle, creates an empty file if
 * none exists, and loads it. get, save and reload all use the fields setup assigns, and these
 * three synchronize on the class so they don't overlap with each other.
 */
package at.solmerel.playerattributeadjuster.configs;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerData {

    private static File file;
    private static FileConfiguration playerData;

    public static void setup() {
        file = new File(PlayerAttributeAdjuster.getPlugin().getDataFolder(), "playerData.yml");
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared after the exists check; nothing
                // is logged then and loading goes ahead.
                if (file.createNewFile()) {
                    PlayerAttributeAdjuster.getPlugin().getLogger().info("[PlayerAttributeAdjuster] Created playerData.yml");
                }
            } catch (IOException e) {
                PlayerAttributeAdjuster.getPlugin().getLogger().severe("[PlayerAttributeAdjuster] Failed to create playerData.yml!");
                e.printStackTrace();
            }
        }
        playerData = YamlConfiguration.loadConfiguration(file);
    }

    public static synchronized FileConfiguration get() {
        return playerData;
    }

    public static synchronized void save() {
        try {
            playerData.save(file);
        } catch (IOException e) {
            PlayerAttributeAdjuster.getPlugin().getLogger().severe("[PlayerAttributeAdjuster] Failed to save playerData.yml!");
            e.printStackTrace();
        }
    }

    public static synchronized void reload() {
        // reload assigns a new object, so a configuration obtained earlier from get keeps the old
        // contents and is not the one save writes.
        playerData = YamlConfiguration.loadConfiguration(file);
    }
}
