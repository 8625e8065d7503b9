/*
 * Exposes a player's scale, reach, entity reach, jump, step height and walk speed to
 * PlaceholderAPI, under an identifier made from the plugin's lowercased name. onPlaceholderRequest
 * lowercases the requested name and switches on it. Scale and both reach values are printed with
 * String.valueOf. Jump, step height and speed are formatted to two decimals.
 */
package at.solmerel.playerattributeadjuster.placeholders;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.PlayerDataUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlayerAttributeAdjusterPlaceholders extends PlaceholderExpansion {

    @Override
    public @NotNull String getIdentifier() {
        // This is the {identifier} part of the placeholder
        return PlayerAttributeAdjuster.getPlugin().getName().toLowerCase();
    }

    @Override
    public @NotNull String getAuthor() {
        return PlayerAttributeAdjuster.getPlugin().getDescription().getAuthors().get(0);
    }

    @Override
    public @NotNull String getVersion() {
        return PlayerAttributeAdjuster.getPlugin().getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player p, @NotNull String params) {
        // Without a player there is nothing to look up, so an empty string is returned instead of
        // a value.
        if (p == null) {
            return "";
        }

        // Check which placeholder was requested and return the respective value
        switch (params.toLowerCase()) {
            // Matching runs on the lowercased name, so "Scale" and "SCALE" both land here.
            case "scale":
                return String.valueOf(PlayerDataUtils.getPlayerHeight(p));

            case "reach":
                return String.valueOf(PlayerDataUtils.getPlayerBlockReach(p));

            case "entityreach":
                return String.valueOf(PlayerDataUtils.getPlayerEntityReach(p));

            case "jump":
                // Jump boost amplifier 1 gives 1.0 + 0.5 * (1 + 1), shown as "2.00"; without the
                // effect the result is "1.00".
                return String.format("%.2f", JumpUtils.getCurrentJumpBoostMultiplier(p));

            case "stepheight":
                return String.format("%.2f", StepHeightUtils.getPlayerStepHeight(p));

            case "speed":
                // The walk speed is shown relative to 0.2: a speed of 0.3 prints "1.50", and 0.2
                // prints "1.00".
                return String.format("%.2f", p.getWalkSpeed() / 0.2);
        }

        // Unknown names also give an empty string, so PlaceholderAPI gets no null from this
        // method.
        return ""; // If no placeholder was found with the given {identifier}, return an empty string
    }
}
