package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ScaleUtils {

    /**
     * A default player is 1.8 blocks tall at scale 1.0.
     */
    public static final double DEFAULT_HEIGHT = 1.8;

    /**
     * The limits are in blocks of height, so scale 2 is checked as 3.6 blocks. A player with the
     * bypass permission keeps a value outside them; anyone else gets the nearest limit.
     */
    public static void setPlayerScale(Player player, double scale, boolean checkLimits, boolean save) {
        AttributeInstance scaleAttr = player.getAttribute(Attribute.SCALE);
        // The player is left unchanged when no attribute is found.
        if (scaleAttr == null) return;

        double height = scale * DEFAULT_HEIGHT;
        double applied = scale;
        if (checkLimits) {
            FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();
            double min = config.getDouble("block-height-limit.min", 0.3);
            double max = config.getDouble("block-height-limit.max", 10.0);
            if (height < min || height > max) {
                if (player.hasPermission("playerattributeadjuster.scale.bypass")) {
                    MessageUtils.onBypassed(player, min, max);
                } else {
                    MessageUtils.onInvalidScale(player, min, max);
                    height = Math.max(min, Math.min(height, max));
                    applied = convertBlocksToScale(height);
                }
            }
        }

        scaleAttr.setBaseValue(applied);
        if (save) {
            PlayerDataUtils.savePlayerHeight(player, height);
        }
    }

    /**
     * Sets the scale, then derives speed, step height, reach and jump boost from the scale actually
     * applied, so a clamped scale gives a matching profile.
     */
    public static void applyFullScaleProfile(Player player, double scale, boolean checkLimits, boolean save) {
        setPlayerScale(player, scale, checkLimits, save);
        double applied = getCurrentScale(player);

        SpeedUtils.setPlayerSpeed(player, applied);
        StepHeightUtils.setPlayerStepHeight(player, applied);
        ReachUtils.setPlayerReach(player, applied);
        JumpUtils.setPlayerJumpBoost(player, applied);
    }

    /**
     * The base value this plugin writes. It returns 1.0 when the attribute is absent.
     */
    public static double getCurrentScale(Player player) {
        AttributeInstance scaleAttr = player.getAttribute(Attribute.SCALE);
        return scaleAttr != null ? scaleAttr.getBaseValue() : 1.0;
    }

    /**
     * getValue includes active modifiers, unlike getCurrentScale. It returns 1.0 when the
     * attribute is absent.
     */
    public static double getPlayerScale(Player player) {
        AttributeInstance scaleAttr = player.getAttribute(Attribute.SCALE);
        return scaleAttr != null ? scaleAttr.getValue() : 1.0;
    }

    public static double convertBlocksToScale(double blocks) {
        return blocks / DEFAULT_HEIGHT;
    }
}
