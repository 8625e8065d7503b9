/*
 * Drives /adjust through the test server and checks both the chat replies and the resulting
 * attributes. Each test joins players, runs the command as a player or the console, and compares
 * the sent lines with exact strings. The permission cases deny single nodes to show which node
 * each target form needs: yourself, a named player or all. They also show which node makes a
 * player skipped. Bad input is expected to get a specific error, followed by USAGE whenever the
 * executor returns false.
 */
package at.solmerel.playerattributeadjuster;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.ENTITY_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.bukkit.attribute.Attribute.STEP_HEIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class AdjustCommandTest extends PluginTestBase {

    /**
     * The usage text the test server adds after the plugin's own reply whenever the command
     * returns false.
     */
    private static final String USAGE = "/adjust <scale|reach|jump|step> <value|default> [player|all], /adjust [player] info, /adjust gui [player|selector]";

    @Test
    void scaleAppliesTheFullProfileAndSavesTheHeight() {
        StandInPlayer alice = join("Alice", true);

        assertEquals(List.of("You have adjusted yourself to 2.0."), run(alice, "adjust scale 2"));
        // Scale 2 doubles each base value: walk speed goes from 0.2 to 0.4 and reach from 4.5 and
        // 3.0 to 9.0 and 6.0. Step height becomes half the scale, and the saved height is 2 × 1.8
        // = 3.6 blocks.
        assertEquals(2.0, value(alice, SCALE));
        assertEquals(0.4f, alice.getWalkSpeed());
        assertEquals(1.0, value(alice, STEP_HEIGHT));
        assertEquals(9.0, value(alice, BLOCK_INTERACTION_RANGE));
        assertEquals(6.0, value(alice, ENTITY_INTERACTION_RANGE));
        assertEquals(2, jumpAmplifier(alice));
        assertEquals(3.6, saved(alice).getDouble("height"));
    }

    @Test
    void reachJumpAndStepChangeOnlyTheirAttribute() {
        StandInPlayer alice = join("Alice", true);

        // Reach 2 multiplies the default reach of 4.5 and 3.0 blocks and leaves scale, speed and
        // step height untouched, as checked below.
        assertEquals(List.of("Your reach is now 2.0"), run(alice, "adjust reach 2"));
        assertEquals(9.0, value(alice, BLOCK_INTERACTION_RANGE));
        assertEquals(6.0, value(alice, ENTITY_INTERACTION_RANGE));
        run(alice, "adjust jump 2");
        assertEquals(2, jumpAmplifier(alice));
        // "default" is 1.0, half of which is the step height.
        run(alice, "adjust step default");
        assertEquals(0.5, value(alice, STEP_HEIGHT));
        assertEquals(1.0, value(alice, SCALE));
        assertEquals(0.2f, alice.getWalkSpeed());
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        StandInPlayer bob = join("Bob", false);

        // The refusal names the self node because no target is given, and the scale stays at 1.0.
        assertEquals(List.of("You don't have permission. Required: playerattributeadjuster.scale.self", USAGE), run(bob, "adjust scale 2"));
        assertEquals(1.0, value(bob, SCALE));
    }

    @Test
    void selfNeedsTheSelfNodeWhileOthersAcceptOp() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        // Both scale nodes are denied to Alice, so her own scale stays at 1.0 while a named target
        // is still accepted.
        server.setPermission("Alice", "playerattributeadjuster.scale.self", false);
        server.setPermission("Alice", "playerattributeadjuster.scale.others", false);

        run(alice, "adjust scale 2");
        assertEquals(1.0, value(alice, SCALE));
        assertEquals(List.of("You have adjusted Bob to 2.0."), run(alice, "adjust scale 2 Bob"));
        assertEquals(2.0, value(bob, SCALE));

        // Bob gets only the jump others node, and the lower-case target name still finds Alice.
        server.setPermission("Bob", "playerattributeadjuster.jump.others", true);
        run(bob, "adjust jump 2 alice");
        assertEquals(2, jumpAmplifier(alice));
    }

    @Test
    void allNeedsTheAllNodeAndSkipsExemptPlayers() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        StandInPlayer carol = join("Carol", false);
        // Denying reach.all blocks the whole all form, so Carol keeps the default 4.5 block reach.
        server.setPermission("Alice", "playerattributeadjuster.reach.all", false);
        server.setPermission("Bob", "playerattributeadjuster.scale.exempt", true);

        run(alice, "adjust reach 2 all");
        assertEquals(4.5, value(carol, BLOCK_INTERACTION_RANGE));

        // The all form reports the sender first, then a skip line for the player holding
        // scale.exempt, then each other player, then a summary. Bob's scale stays at 1.0.
        assertEquals(List.of("You have adjusted yourself to 2.0.", "Skipped exempt player: Bob", "You have adjusted Carol to 2.0.",
                "You have adjusted all players to 2.0."), run(alice, "adjust scale 2 all"));
        assertEquals(1.0, value(bob, SCALE));
        assertEquals(2.0, value(carol, SCALE));
    }

    @Test
    void mistakesAreAnsweredWithTheUsage() {
        StandInPlayer alice = join("Alice", true);

        // Each of these error replies is followed by USAGE, because these cases make the command
        // return false.
        assertEquals(List.of("Player not found: Nobody", USAGE), run(alice, "adjust scale 2 Nobody"));
        assertEquals(List.of("Invalid number: big", USAGE), run(alice, "adjust scale big"));
        assertEquals(List.of("Usage: /adjust <scale|reach|jump|step|info|gui> <value> [player|all]", USAGE), run(alice, "adjust scale"));
        // An unknown attribute returns true, so the plugin.yml usage is not added.
        assertEquals(List.of("Usage: /adjust <scale|reach|jump|step|info|gui> <value> [player|all]"), run(alice, "adjust fly 2"));
        // The console gets only the player-only reply, with no USAGE line.
        assertEquals(List.of("Only players can use this command."), run(server.getConsoleSender(), "adjust scale 2"));
    }
}
