package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.configs.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads and writes each player's section of playerData.yml, keyed by UUID: the name, the height in
 * blocks, and the block and entity reach.
 */
public class PlayerDataUtils {

    public static void savePlayerHeight(Player player, double height) {
        FileConfiguration data = PlayerData.get();
        String uuid = player.getUniqueId().toString();
        // The name is kept so getUUIDFromUsername can find the player.
        data.set(uuid + ".name", player.getName());
        data.set(uuid + ".height", height);
        PlayerData.save();
    }

    public static void savePlayerReach(Player player, double blockReach, double entityReach) {
        FileConfiguration data = PlayerData.get();
        String uuid = player.getUniqueId().toString();
        data.set(uuid + ".name", player.getName());
        data.set(uuid + ".block-reach", blockReach);
        data.set(uuid + ".entity-reach", entityReach);
        PlayerData.save();
    }

    /**
     * Missing values fall back to the defaults PlayerJoinListener saves on first join.
     */
    public static double getPlayerHeight(Player player) {
        return PlayerData.get().getDouble(player.getUniqueId() + ".height", ScaleUtils.DEFAULT_HEIGHT);
    }

    public static double getPlayerBlockReach(Player player) {
        return PlayerData.get().getDouble(player.getUniqueId() + ".block-reach", 4.5);
    }

    public static double getPlayerEntityReach(Player player) {
        return PlayerData.get().getDouble(player.getUniqueId() + ".entity-reach", 3.0);
    }

    /**
     * Names are compared ignoring case. Returns null when no saved player has the name.
     */
    public static String getUUIDFromUsername(String username) {
        FileConfiguration data = PlayerData.get();
        for (String uuid : data.getKeys(false)) {
            if (username.equalsIgnoreCase(data.getString(uuid + ".name"))) {
                return uuid;
            }
        }
        return null;
    }

    /**
     * Applies the saved height, and the saved reach when affects-reach is on, to everyone online,
     * as PlayerJoinListener does on join.
     */
    public static void reloadAllOnlinePlayersScaleAndReach() {
        boolean affectsReach = PlayerAttributeAdjuster.getPlugin().getConfig().getBoolean("affects-reach", true);
        for (Player player : Bukkit.getOnlinePlayers()) {
            ScaleUtils.setPlayerScale(player, ScaleUtils.convertBlocksToScale(getPlayerHeight(player)), false, false);
            if (affectsReach) {
                ReachUtils.setPlayerBlockReach(player, getPlayerBlockReach(player));
                ReachUtils.setPlayerEntityReach(player, getPlayerEntityReach(player));
            }
        }
    }
}
