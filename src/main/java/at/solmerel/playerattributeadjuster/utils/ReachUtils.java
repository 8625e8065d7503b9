/*
 * Turns a size multiplier into block and entity interaction ranges, applies them to the player's
 * attributes and passes the applied values to PlayerDataUtils.savePlayerReach. setPlayerReach runs
 * both ranges through calculateReach, which picks a formula from the plugin config by whether size
 * is at least 1 and then bounds the result with clampReach. The config is read again on each call.
 * The getters fall back to 4.5 and 3.0 when the player lacks the attribute.
 */
package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ReachUtils {

    public static void setPlayerReach(Player player, double size) {
        FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();

        double blockReach = calculateReach(size, false);

        double entityReach = calculateReach(size, true);

        // With affects-reach set to false, both computed ranges are discarded and the fixed
        // defaults are applied and saved instead.
        if (!config.getBoolean("affects-reach", true)) {
            blockReach = 4.5;
            entityReach = 3.0;
        }

        setPlayerBlockReach(player, blockReach);
        setPlayerEntityReach(player, entityReach);

        PlayerDataUtils.savePlayerReach(player, blockReach, entityReach);
    }

    public static void setPlayerBlockReach(Player player, double reach) {
        AttributeInstance reachAttr = player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE);
        if (reachAttr != null) {
            reachAttr.setBaseValue(reach);
        }
    }

    public static void setPlayerEntityReach(Player player, double reach) {
        AttributeInstance reachAttr = player.getAttribute(Attribute.ENTITY_INTERACTION_RANGE);
        if (reachAttr != null) {
            reachAttr.setBaseValue(reach);
        }
    }

    public static double getPlayerBlockReach(Player player) {
        AttributeInstance reachAttr = player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE);
        // Reads the base value, so attribute modifiers are not reflected in the result.
        return reachAttr != null ? reachAttr.getBaseValue() : 4.5;
    }

    public static double getPlayerEntityReach(Player player) {
        AttributeInstance reachAttr = player.getAttribute(Attribute.ENTITY_INTERACTION_RANGE);
        return reachAttr != null ? reachAttr.getBaseValue() : 3.0;
    }

    public static double calculateReach(double size, boolean isEntityReach) {
        FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();

        // Example with size 2 and the linear formula: block reach is 4.5 * 2 = 9.0 and entity
        // reach is 3.0 * 2 = 6.0, both inside the default 1 to 20 bounds.
        double baseReach = isEntityReach ? 3.0 : 4.5;

        // A size of exactly 1 uses the scaled-up key, and an unrecognised formula name falls to
        // the default branch, which returns the unscaled base.
        String formula = size >= 1 ? config.getString("reach-formula.scaled-up", "linear") :
                config.getString("reach-formula.scaled-down", "linear");

        double reach;

        double power = config.getDouble("exponential-power", 0.5);

        switch (formula.toLowerCase()) {
            case "linear":
                reach = baseReach * size;
                break;
            case "exponential":
                // With the default power 0.5 and size 4, block reach is 4.5 * 2 = 9.0.
                reach = baseReach * Math.pow(size, power);
                break;
            case "logarithmic":
                // Size 0.5 gives 4.5 * (1 + ln 0.5) ≈ 1.38. Size 0 gives negative infinity, which
                // the clamp lifts to the minimum.
                reach = baseReach * (1 + Math.log(size));
                break;
            default:
                reach = baseReach;
        }

        return clampReach(reach, isEntityReach);
    }

    private static double clampReach(double reach, boolean isEntityReach) {
        FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();

        double minReach = config.getDouble(isEntityReach ? "entity-reach-limit.min" : "block-reach-limit.min", 1.0);
        double maxReach = config.getDouble(isEntityReach ? "entity-reach-limit.max" : "block-reach-limit.max", 20.0);

        // The minimum is applied last, so if a configured minimum exceeds the maximum, the minimum
        // wins.
        return Math.max(minReach, Math.min(reach, maxReach));
    }
    
}
