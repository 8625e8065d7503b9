package at.solmerel.playerattributeadjuster.utils;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JumpUtils {

    /**
     * Sets the jump boost for a player with the given size.
     *
     * @param player The player to apply the jump boost to.
     * @param size   The size for which to set the jump boost.
     */
    public static void setPlayerJumpBoost(Player player, double size) {
        // The old effect is removed before the early return. A size of 1.0 or less therefore
        // clears any jump boost instead of leaving it in place.
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);

        if (size <= 1.0) {
            return;
        }

        // Each 0.5 of size above 1.0 adds one amplifier level. Size 1.2 gives round(0.4) = 0, and
        // size 2.0 gives 2.
        int amplifier = (int) Math.max(0, Math.round((size - 1.0) / 0.5));
        // Integer.MAX_VALUE duration keeps the effect until it is removed. The two false flags
        // make it non-ambient with no particles.
        PotionEffect effect = new PotionEffect(
                PotionEffectType.JUMP_BOOST,
                Integer.MAX_VALUE,
                amplifier,
                false,
                false
        );

        player.addPotionEffect(effect);
    }

    public static void setPlayerJumpMultiplier(Player player, double multiplier) {
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);

        if (multiplier <= 1.0) {
            return;
        }

        // The extra -1 matches getCurrentJumpBoostMultiplier, so 2.0 gives amplifier 1, which
        // reads back as 2.0. Values just above 1.0 clamp to amplifier 0, which reads back as 1.5.
        int amplifier = (int) Math.max(0, Math.round((multiplier - 1.0) / 0.5) - 1);
        PotionEffect effect = new PotionEffect(
                PotionEffectType.JUMP_BOOST,
                Integer.MAX_VALUE,
                amplifier,
                false,
                false
        );

        player.addPotionEffect(effect);
    }

    /**
     * Removes the jump boost effect from a player.
     *
     * @param player The player from whom to remove the jump boost.
     */
    public static void removeJumpBoost(Player player) {
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);
    }

    /**
     * Gets the current jump multiplier for a player based on their active jump
     * boost effects. The multiplier is calculated as 1.0 + 0.5 * (amplifier + 1).
     *
     * @param player The player whose jump multiplier is to be determined.
     * @return The current jump multiplier for the player.
     */
    public static double getCurrentJumpBoostMultiplier(Player player) {
        if (!player.hasPotionEffect(PotionEffectType.JUMP_BOOST)) {
            return 1.0;
        }

        // Only the first jump boost found is counted. Amplifier 0 gives 1.5, and amplifier 2 gives
        // 2.5.
        return player.getActivePotionEffects().stream()
                .filter(e -> e.getType().equals(PotionEffectType.JUMP_BOOST))
                .findFirst()
                .map(effect -> 1.0 + 0.5 * (effect.getAmplifier() + 1))
                .orElse(1.0);
    }
}
