/*
 * Covers adjustplayer and adjustplayers, which take the target first and can be sent from the
 * console. The tests check per-attribute permission nodes with op as a fallback, and the info
 * report for online and offline targets. They also check the help and reload subcommands and tab
 * completion for all three commands. The reload test edits playerData.yml on disk to show that
 * stored heights and reach are read again and applied to online players.
 */
package at.solmerel.playerattributeadjuster;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInSender;

class CommandHandlerTest extends PluginTestBase {

    @Test
    void adjustPlayerChangesAnotherPlayerFromTheConsole() {
        StandInPlayer alice = join("Alice", false);

        // From the console no permission is checked, and the reply names the target.
        assertEquals(List.of("You have adjusted Alice to 2.0."), run(server.getConsoleSender(), "adjustplayer Alice scale 2"));
        assertEquals(2.0, value(alice, SCALE));
    }

    @Test
    void adjustPlayerNeedsTheOthersNodeOrOp() {
        StandInPlayer alice = join("Alice", false);
        StandInPlayer bob = join("Bob", true);
        server.setPermission("Bob", "playerattributeadjuster.reach.others", false);

        // Alice, joined with false and holding no node, is refused, and Bob's scale stays 1.0.
        run(alice, "adjustplayer Bob scale 2");
        assertEquals(1.0, value(bob, SCALE));
        // Op stands in for the missing node, also for "all".
        run(bob, "adjustplayer all reach 2");
        assertEquals(9.0, value(alice, BLOCK_INTERACTION_RANGE));
    }

    @Test
    void infoReportsOnlinePlayersAndAnswersTheRest() {
        StandInPlayer alice = join("Alice", true);
        StandInSender console = server.getConsoleSender();
        run(alice, "adjust scale 2");

        // The report has nine lines. The height line shows 2 × 1.8 = 3.6 blocks, and both lines
        // show the default limits of 0.3 and 10.0. copyOf fixes the lines so the later runs can be
        // compared against them.
        List<String> report = List.copyOf(run(alice, "adjust info"));
        assertEquals(9, report.size());
        assertEquals("Height: 3.6 blocks (min 0.3 / max 10.0)", report.get(1));
        assertEquals("Size Scale: 2× (min 0.3 / max 10.0)", report.get(7));
        // The name-first /adjust form and the console's adjustplayer form must give the same
        // report.
        assertEquals(report, run(alice, "adjust alice info"));
        assertEquals(report, run(console, "adjustplayer Alice info"));

        // An unknown name and a known but offline player get different replies, and neither gets a
        // usage line.
        assertEquals(List.of("Player not found: Nobody"), run(console, "adjustplayer Nobody info"));
        server.quit(alice);
        assertEquals(List.of("That player must be online."), run(console, "adjustplayer Alice info"));
    }

    @Test
    void helpFillsNameVersionAndAuthor() {
        List<String> help = run(join("Bob", false), "adjustplayers help");

        // The header is filled from the plugin's name, version and author, and the help text has
        // seven lines.
        assertEquals("PlayerAttributeAdjuster v1.0.0 by Solmerel", help.get(0));
        assertEquals(7, help.size());
    }

    @Test
    void reloadAppliesTheStoredScaleAndReachAndNeedsPermission() throws Exception {
        StandInPlayer alice = join("Alice", false);
        File data = new File(plugin.getDataFolder(), "playerData.yml");
        // Rewrites the stored height to 5.4 and block reach to 7.0 directly in the file, so only a
        // reload can pick them up.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("height: 1.8", "height: 5.4").replace("block-reach: 4.5", "block-reach: 7.0"));

        // Without the reload node nothing is read again, and the scale stays 1.0.
        assertEquals(List.of("You don't have permission. Required: playerattributeadjuster.reload"), run(alice, "adjustplayers reload"));
        assertEquals(1.0, value(alice, SCALE));

        assertEquals(List.of("Config and messages reloaded."), run(server.getConsoleSender(), "adjustplayers reload"));
        // 5.4 / 1.8 gives scale 3.0 only up to rounding, hence the tolerance. Reach takes the
        // stored 7.0 as it is.
        assertEquals(3.0, value(alice, SCALE), 1e-9);
        assertEquals(7.0, value(alice, BLOCK_INTERACTION_RANGE));
    }

    @Test
    void tabCompletionFollowsPermissionsAndPosition() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);

        // Bob has no attribute permissions, so he is offered only info, gui and menu.
        assertEquals(List.of("scale", "reach", "jump", "step", "info", "gui", "menu"), server.tabComplete(alice, "adjust "));
        assertEquals(List.of("info", "gui", "menu"), server.tabComplete(bob, "adjust "));
        // After gui come the online names, then selector and players.
        assertEquals(List.of("Alice", "Bob", "selector", "players"), server.tabComplete(alice, "adjust gui "));
        // Suggestions are filtered by the typed prefix: 2 keeps both 2 and 2.5.
        assertEquals(List.of("2", "2.5"), server.tabComplete(alice, "adjust scale 2"));
        assertEquals(List.of("Alice", "Bob", "all"), server.tabComplete(alice, "adjust scale 2 "));

        // The prefix a matches Alice regardless of case, and also all.
        assertEquals(List.of("Alice", "all"), server.tabComplete(alice, "adjustplayer a"));
        assertEquals(List.of("scale", "step"), server.tabComplete(alice, "adjustplayer Bob s"));
        // info takes no further arguments, so nothing is suggested.
        assertEquals(List.of(), server.tabComplete(alice, "adjustplayer Bob info "));

        // reload is offered to Alice but not to Bob.
        assertEquals(List.of("help", "reload"), server.tabComplete(alice, "adjustplayers "));
        assertEquals(List.of("help"), server.tabComplete(bob, "adjustplayers "));
    }
}
