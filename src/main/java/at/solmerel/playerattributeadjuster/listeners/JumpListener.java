/*
 * Raises the jump of players whose scale is above 1.0, detecting a jump's start from move events.
 * A set of UUIDs marks players already handled in the current airtime, so each jump is boosted at
 * most once. The mark is cleared when a move event finds the player on the ground.
 */
package at.solmerel.playerattributeadjuster.listeners;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class JumpListener implements Listener {

    /**
     * Holds the ids of airborne players whose jump start has already been seen; entries leave the
     * set only through the on-ground check.
     */
    private final HashSet<UUID> jumping = new HashSet<>();

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        final Player player = event.getPlayer();

        if (player.isOnGround()) {
            jumping.remove(player.getUniqueId());
            return;
        }

        final Vector currentVelocity = player.getVelocity();
        final UUID playerId = player.getUniqueId();

        // An upward velocity above 0.3 counts as the start of a jump. The player is marked even
        // when their scale is 1.0 or less, so the rest of that airtime is skipped.
        if (currentVelocity.getY() > 0.3 && !jumping.contains(playerId)) {
            jumping.add(playerId);

            double scale = ScaleUtils.getPlayerScale(player);
            if (scale <= 1.0) {
                return;
            }

            // The vertical speed grows in proportion to scale, e.g. scale 2.0 gives 2.0 × 0.42 =
            // 0.84.
            double baseJumpVelocity = 0.42;
            double newJumpVelocity = scale * baseJumpVelocity;

            final Vector newVelocity = currentVelocity.clone();
            newVelocity.setY(newJumpVelocity);

            // The velocity built from this event, including its horizontal parts, is applied one
            // tick later through the scheduler.
            Bukkit.getScheduler().runTaskLater(PlayerAttributeAdjuster.getPlugin(), () -> {
                player.setVelocity(newVelocity);
            }, 1L);
        }
    }
}
