/*
 * Sets the player's step-height attribute, either derived as half the size or given directly. Both
 * paths are clamped to the step-height-limit bounds from config. findStepHeightAttribute is the
 * single place the attribute is looked up, and every caller returns a fallback or does nothing if
 * it yields null. Exceptions raised while changing the attribute are swallowed, so a failure
 * leaves the player's step height as it was.
 */
package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class StepHeightUtils {

    public static void setPlayerStepHeight(Player player, double size) {
        Attribute stepHeightAttr = findStepHeightAttribute();
        if (stepHeightAttr == null) return;

        try {
            AttributeInstance attr = player.getAttribute(stepHeightAttr);

            if (attr != null) {
                // Step height scaling
                double stepHeight = size * 0.5;
                FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();
                double minHeight = config.getDouble("step-height-limit.min", 0.1);
                double maxHeight = config.getDouble("step-height-limit.max", 5.0);
                // Example with the default limits: size 2 gives 1.0, while size 0.1 gives 0.05,
                // which is raised to the 0.1 minimum.
                stepHeight = Math.max(minHeight, Math.min(stepHeight, maxHeight));
                attr.setBaseValue(stepHeight);
            }
        } catch (Exception e) {
            // Failures while modifying the attribute are ignored
        }
    }

    public static void setDirectPlayerStepHeight(Player player, double stepHeight) {
        Attribute stepHeightAttr = findStepHeightAttribute();
        if (stepHeightAttr == null) return;

        try {
            AttributeInstance attr = player.getAttribute(stepHeightAttr);

            if (attr != null) {
                FileConfiguration config = PlayerAttributeAdjuster.getPlugin().getConfig();
                double minHeight = config.getDouble("step-height-limit.min", 0.1);
                double maxHeight = config.getDouble("step-height-limit.max", 5.0);

                // A direct value is bounded exactly like a size-derived one, so callers cannot
                // bypass the configured limits.
                stepHeight = Math.max(minHeight, Math.min(stepHeight, maxHeight));

                attr.setBaseValue(stepHeight);
            }
        } catch (Exception e) {
            // Failures while modifying the attribute are ignored
        }
    }

    private static Attribute findStepHeightAttribute() {
        return Attribute.STEP_HEIGHT;
    }

    public static double getPlayerStepHeight(Player player) {
        Attribute stepHeightAttr = findStepHeightAttribute();
        if (stepHeightAttr == null) {
            return 0.6;
        }

        AttributeInstance attr = player.getAttribute(stepHeightAttr);
        // Uses getValue, which includes modifiers, unlike the ReachUtils getters, which read the
        // base value. The fallback is 0.6 when the attribute is absent.
        return attr != null ? attr.getValue() : 0.6;
    }

}
