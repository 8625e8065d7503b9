/*
 * Drives the plugin's size, reach, jump, step-height and speed helpers through commands and direct
 * calls. It then reads back attribute base values, the jump amplifier, walk speed and the saved
 * playerData.yml section. The base class enables a new plugin for each test, so config changes
 * made with set stay within one test.
 */
package at.solmerel.playerattributeadjuster;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.ENTITY_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.bukkit.attribute.Attribute.STEP_HEIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.SpeedUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class UtilsTest extends PluginTestBase {

    @Test
    void scaleIsHeldToTheHeightLimitsUnlessBypassed() {
        StandInPlayer alice = join("Alice", true);

        // The limit warning comes first, and the success line echoes the requested 20.0 even
        // though the clamped value is what gets applied.
        assertEquals(List.of("Value must be between 0.3 and 10.0", "You have adjusted yourself to 20.0."), run(alice, "adjust scale 20"));
        // Scale 20 asks for a height of 20 × 1.8 = 36, which is clamped to 10, so the scale
        // becomes 10 / 1.8.
        assertEquals(10.0 / 1.8, value(alice, SCALE), 1e-9);
        assertEquals(10.0, saved(alice).getDouble("height"));
        // The rest of the profile follows the clamped scale: 5.56 x 4.5 reach, 20 at most.
        assertEquals(20.0, value(alice, BLOCK_INTERACTION_RANGE));
        run(alice, "adjust scale 0.1");
        // A height of 0.1 × 1.8 = 0.18 is below the 0.3 floor, so the scale becomes 0.3 / 1.8.
        assertEquals(0.3 / 1.8, value(alice, SCALE), 1e-9);

        server.setPermission("Alice", "playerattributeadjuster.scale.bypass", true);
        assertEquals("Bypassed limits (min: 0.3, max: 10.0).", run(alice, "adjust scale 20").get(0));
        assertEquals(20.0, value(alice, SCALE));
        // With the bypass permission nothing is clamped, and the saved height is 20 × 1.8 = 36.
        assertEquals(36.0, saved(alice).getDouble("height"));
    }

    @Test
    void reachFormulasAndLimits() {
        FileConfiguration config = plugin.getConfig();
        // By default block reach is scale × 4.5 and entity reach is scale × 3. So 6 × 4.5 = 27 is
        // capped at 20, and 0.2 × 3 = 0.6 is raised to 1.0.
        assertEquals(18.0, ReachUtils.calculateReach(4, false));
        assertEquals(12.0, ReachUtils.calculateReach(4, true));
        assertEquals(2.25, ReachUtils.calculateReach(0.5, false));
        assertEquals(20.0, ReachUtils.calculateReach(6, false));
        assertEquals(1.0, ReachUtils.calculateReach(0.2, true));

        // The formula is taken from the live config on each call, so this set changes the very
        // next result.
        config.set("reach-formula.scaled-up", "exponential");
        assertEquals(9.0, ReachUtils.calculateReach(4, false));
        assertEquals(2.25, ReachUtils.calculateReach(0.5, false), "scaled-down keeps its own formula");
        config.set("reach-formula.scaled-up", "Logarithmic");
        assertEquals(4.5 * (1 + Math.log(2)), ReachUtils.calculateReach(2, false), 1e-9);
        config.set("reach-formula.scaled-down", "other");
        // An unknown scaled-down name leaves entity reach at the plain 3.0, where the linear
        // formula would give 0.5 × 3 = 1.5.
        assertEquals(3.0, ReachUtils.calculateReach(0.5, true));
    }

    @Test
    void reachKeepsTheStandardValuesWhenScaleDoesNotAffectIt() {
        StandInPlayer alice = join("Alice", true);
        run(alice, "adjust reach 2");
        // Switched off only after reach 2 was saved as a block reach of 2 × 4.5 = 9.0.
        plugin.getConfig().set("affects-reach", false);

        // The saved 9.0 is not restored on join.
        server.quit(alice);
        alice = server.join("Alice");
        assertEquals(4.5, value(alice, BLOCK_INTERACTION_RANGE));
        run(alice, "adjust scale 2");
        assertEquals(4.5, value(alice, BLOCK_INTERACTION_RANGE));
        assertEquals(3.0, value(alice, ENTITY_INTERACTION_RANGE));
        // The saved entry now holds the standard 4.5 instead of the earlier 9.0.
        assertEquals(4.5, saved(alice).getDouble("block-reach"));
    }

    @Test
    void jumpBoostMapsSizesAndMultipliersToAmplifiers() {
        StandInPlayer alice = join("Alice", false);

        JumpUtils.setPlayerJumpBoost(alice, 2.0);
        assertEquals(2, jumpAmplifier(alice));
        // Read-back multipliers follow 1 + 0.5 × (amplifier + 1): amplifier 2 gives 2.5, amplifier
        // 1 gives 2.0, amplifier 0 gives 1.5, and no effect gives 1.0.
        assertEquals(2.5, JumpUtils.getCurrentJumpBoostMultiplier(alice));
        JumpUtils.setPlayerJumpBoost(alice, 1.2);
        assertEquals(0, jumpAmplifier(alice));
        JumpUtils.setPlayerJumpBoost(alice, 1.0);
        assertEquals(-1, jumpAmplifier(alice));

        JumpUtils.setPlayerJumpMultiplier(alice, 2.0);
        assertEquals(1, jumpAmplifier(alice));
        assertEquals(2.0, JumpUtils.getCurrentJumpBoostMultiplier(alice));
        JumpUtils.setPlayerJumpMultiplier(alice, 1.1);
        // Multiplier 1.1 lands on amplifier 0, so it reads back as 1.5.
        assertEquals(1.5, JumpUtils.getCurrentJumpBoostMultiplier(alice));
        JumpUtils.setPlayerJumpMultiplier(alice, 0.5);
        assertEquals(1.0, JumpUtils.getCurrentJumpBoostMultiplier(alice));
    }

    @Test
    void stepHeightAndSpeedAreClamped() {
        StandInPlayer alice = join("Alice", false);

        StepHeightUtils.setPlayerStepHeight(alice, 0.1);
        assertEquals(0.1, value(alice, STEP_HEIGHT));
        // Both setters hold step height to 0.1 to 5.0.
        StepHeightUtils.setPlayerStepHeight(alice, 20);
        assertEquals(5.0, value(alice, STEP_HEIGHT));
        StepHeightUtils.setDirectPlayerStepHeight(alice, 0.01);
        assertEquals(0.1, value(alice, STEP_HEIGHT));

        // Input 10 is held to walk speed 1.0, and input 0.1 gives 0.05.
        SpeedUtils.setPlayerSpeed(alice, 10);
        assertEquals(1.0f, alice.getWalkSpeed());
        SpeedUtils.setPlayerSpeed(alice, 0.1);
        assertEquals(0.05f, alice.getWalkSpeed());
    }
}
