/*
 * On join, restores a player's saved height and reach from the PlayerData store, or writes
 * defaults when nothing is stored for their UUID. The stored height is in blocks; it is converted
 * to a scale factor, which then sets scale, speed and step height. Reach is restored only when the
 * config flag "affects-reach" is true, which is its default.
 */
package at.solmerel.playerattributeadjuster.listeners;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.configs.PlayerData;
import at.solmerel.playerattributeadjuster.utils.PlayerDataUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.SpeedUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        final FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();
        // Saved data is keyed by the player's UUID as a string.
        final ConfigurationSection playerData = PlayerData.get().getConfigurationSection(player.getUniqueId().toString());

        // On a first join, defaults are only saved (DEFAULT_HEIGHT, reach 4.5 and 3.0); nothing is
        // applied to the player.
        if (playerData == null) {
            Bukkit.getLogger().info("[PlayerAttributeAdjuster] No saved data for " + player.getName() + ", initializing defaults.");
            PlayerDataUtils.savePlayerHeight(player, ScaleUtils.DEFAULT_HEIGHT);
            PlayerDataUtils.savePlayerReach(player, 4.5, 3.0);
            return;
        }

        // Keys missing from an existing entry fall back to the same defaults as a first join.
        final double height = playerData.getDouble("height", ScaleUtils.DEFAULT_HEIGHT);
        final double blockReach = playerData.getDouble("block-reach", 4.5);
        final double entityReach = playerData.getDouble("entity-reach", 3.0);
        final double scale = ScaleUtils.convertBlocksToScale(height);

        // Both flags are false here, whereas the reset paths pass true, true.
        ScaleUtils.setPlayerScale(player, scale, false, false);
        SpeedUtils.setPlayerSpeed(player, scale);
        StepHeightUtils.setPlayerStepHeight(player, scale);

        // With the flag off, stored reach is read but left unused.
        if (config.getBoolean("affects-reach", true)) {
            ReachUtils.setPlayerBlockReach(player, blockReach);
            ReachUtils.setPlayerEntityReach(player, entityReach);
        }

        Bukkit.getLogger().info("[PlayerAttributeAdjuster] Restored scale and reach for " + player.getName() + ": " + height + " blocks tall");
    }
}
