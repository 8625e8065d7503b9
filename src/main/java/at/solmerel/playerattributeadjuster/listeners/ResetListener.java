/*
 * Returns a player's scale, speed, step height, reach and jump boost to 1.0 when they quit or
 * after they respawn. Each trigger is switched on by its own config flag, and both flags default
 * to false. A death only records the UUID in a pending set; the respawn takes the mark out and
 * runs the reset as a scheduled task.
 */
package at.solmerel.playerattributeadjuster.listeners;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.SpeedUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ResetListener implements Listener {
    /**
     * Links a death to the next respawn of the same player; entries are removed only by onRespawn.
     */
    private final Set<UUID> pendingReset = new HashSet<>();

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (!PlayerAttributeAdjuster.getPlugin().getConfig().getBoolean("reset-on-disconnect", false)) {
            return;
        }
        resetAttributes(event.getPlayer());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if (!PlayerAttributeAdjuster.getPlugin().getConfig().getBoolean("reset-on-death", false)) {
            return;
        }
        // The death-reset flag is checked here, at death; the respawn side only looks for the
        // mark.
        pendingReset.add(event.getEntity().getUniqueId());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // remove returns false when there is no mark, so an ordinary respawn changes nothing.
        if (!pendingReset.remove(player.getUniqueId())) {
            return;
        }
        // The reset is scheduled as a task instead of running inside the respawn event.
        Bukkit.getScheduler().runTask(PlayerAttributeAdjuster.getPlugin(), () -> resetAttributes(player));
    }

    /**
     * Every helper receives 1.0 here, while the menu's full reset sets reach to 4.5/3.0 and step
     * height to 0.5 directly.
     */
    private void resetAttributes(Player player) {
        ScaleUtils.setPlayerScale(player, 1.0, true, true);
        SpeedUtils.setPlayerSpeed(player, 1.0);
        StepHeightUtils.setPlayerStepHeight(player, 1.0);
        ReachUtils.setPlayerReach(player, 1.0);
        JumpUtils.setPlayerJumpBoost(player, 1.0);
    }
}
