/*
 * Checks the join, jump and reset listeners through simulated joins, quits, moves, deaths and
 * respawns. The first join saves defaults, and later joins restore the stored profile. Scaled
 * players get a larger upward velocity one tick after a jump. Resets on death and on disconnect
 * follow their config flags, which the tests switch at runtime.
 */
package at.solmerel.playerattributeadjuster;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.bukkit.attribute.Attribute.STEP_HEIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ListenerTest extends PluginTestBase {

    @Test
    void firstJoinSavesDefaultsAndLaterJoinsRestoreHeightAndReach() {
        StandInPlayer alice = join("Alice", true);
        // The first join stores the name and the default reach of 4.5 and 3.0 in the player's
        // section.
        ConfigurationSection data = saved(alice);
        assertEquals("Alice", data.getString("name"));
        assertEquals(4.5, data.getDouble("block-reach"));
        assertEquals(3.0, data.getDouble("entity-reach"));

        run(alice, "adjust scale 2");
        server.quit(alice);
        // Rejoining rebuilds the whole profile from the saved 3.6-block height, not just the
        // scale.
        StandInPlayer back = server.join("Alice");
        assertEquals(2.0, value(back, SCALE));
        assertEquals(0.4f, back.getWalkSpeed());
        assertEquals(1.0, value(back, STEP_HEIGHT));
        assertEquals(9.0, value(back, BLOCK_INTERACTION_RANGE));
    }

    @Test
    void scaledPlayersJumpHigherOneTickLater() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        run(alice, "adjust scale 2");

        // The move itself leaves 0.42 unchanged. One tick later the velocity of this scale-2
        // player is doubled to 0.84.
        server.move(alice, new Vector(0, 0.42, 0), false);
        assertEquals(0.42, alice.getVelocity().getY());
        server.tick();
        assertEquals(0.84, alice.getVelocity().getY(), 1e-9);
        // Once per jump: a later move in the same jump is left alone.
        server.move(alice, new Vector(0, 0.4, 0), false);
        server.tick();
        assertEquals(0.4, alice.getVelocity().getY());

        // Bob, at scale 1, keeps his jump velocity.
        server.move(bob, new Vector(0, 0.42, 0), false);
        server.tick();
        assertEquals(0.42, bob.getVelocity().getY());
    }

    @Test
    void resetOnDisconnectAndOnDeathFollowTheirFlags() {
        StandInPlayer alice = join("Alice", true);
        run(alice, "adjust scale 2");
        // With reset-on-death off, death and respawn leave the scale at 2.
        server.callEvent(new PlayerDeathEvent(alice));
        server.callEvent(new PlayerRespawnEvent(alice));
        server.tickUntilIdle();
        assertEquals(2.0, value(alice, SCALE));

        plugin.getConfig().set("reset-on-death", true);
        server.callEvent(new PlayerDeathEvent(alice));
        server.callEvent(new PlayerRespawnEvent(alice));
        // The reset waits for scheduled ticks, so right after respawn the scale is still 2.
        assertEquals(2.0, value(alice, SCALE));
        server.tickUntilIdle();
        assertEquals(1.0, value(alice, SCALE));

        run(alice, "adjust scale 2");
        server.quit(alice);
        alice = server.join("Alice");
        assertEquals(2.0, value(alice, SCALE));
        // Turning on reset-on-disconnect makes quitting store the default 1.8-block height, so the
        // next join gets scale 1.0.
        plugin.getConfig().set("reset-on-disconnect", true);
        server.quit(alice);
        assertEquals(1.8, saved(alice).getDouble("height"));
        assertEquals(1.0, value(server.join("Alice"), SCALE));
    }
}
