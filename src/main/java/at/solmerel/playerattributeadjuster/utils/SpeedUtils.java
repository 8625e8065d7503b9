/*
 * Maps size linearly onto walk speed as base + (size - 1) * factor, clamped to 0.05 to 1.0.
 */
package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import org.bukkit.entity.Player;

public class SpeedUtils {

    private static final float BASE_SPEED = 0.2f;

    public static void setPlayerSpeed(Player player, double size) {
        double base = PlayerAttributeAdjuster.getPlugin().getConfig().getDouble("multipliers.speed.base", BASE_SPEED);
        double factor = PlayerAttributeAdjuster.getPlugin().getConfig().getDouble("multipliers.speed.scale-factor", 0.2);

        float speed = (float) (base + ((size - 1.0) * factor));

        // With the defaults, size 2 gives 0.4, and size 0 gives 0.0, which is raised to 0.05.
        speed = Math.max(0.05f, Math.min(speed, 1.0f));

        player.setWalkSpeed(speed);
    }

}
