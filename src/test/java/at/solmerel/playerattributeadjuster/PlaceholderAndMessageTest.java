/*
 * Checks the PlaceholderAPI placeholders and how texts are looked up in messages.yml, which each
 * message test rewrites before reloading from the console.
 */
package at.solmerel.playerattributeadjuster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlaceholderAndMessageTest extends PluginTestBase {

    @Test
    void placeholdersShowTheValues() {
        StandInPlayer alice = join("Alice", true);
        run(alice, "adjust scale 2");

        // After scale 2 the scale placeholder gives the 3.6-block height and the reach
        // placeholders give 9.0 and 6.0. Jump, step height and speed show two decimals, and an
        // unknown name yields an empty string.
        assertEquals("3.6 9.0 6.0 2.50 1.00 2.00 ", PlaceholderAPI.setPlaceholders(alice, "%playerattributeadjuster_scale% %playerattributeadjuster_reach% "
                + "%playerattributeadjuster_entityreach% %playerattributeadjuster_jump% %playerattributeadjuster_stepheight% "
                + "%playerattributeadjuster_speed% %playerattributeadjuster_unknown%"));
    }

    @Test
    void messagesFileReplacesTheBuiltInTexts() throws Exception {
        StandInPlayer alice = join("Alice", true);
        // Only the scale self text is overridden, and the &b colour code does not appear in the
        // sent text.
        writeMessages("attributes:\n  scale:\n    self: '&bNow {value}'\n");

        assertEquals(List.of("Now 2.0"), run(alice, "adjust scale 2"));
    }

    @Test
    void newerKeysComeBeforeLegacyKeys() throws Exception {
        StandInPlayer alice = join("Alice", true);
        writeMessages("attributes:\n  scaled-self: 'Legacy {value}'\n  reach:\n    self: 'Newer {value}'\n  reach-self: 'Legacy {value}'\n"
                + "help-command-lines: ['Legacy help']\n");

        // A legacy key is used when no newer key exists, as for scale, and where both exist, as
        // for reach, the newer key wins. adjustplayers with no arguments shows the help lines.
        assertEquals(List.of("Legacy 2.0"), run(alice, "adjust scale 2"));
        assertEquals(List.of("Newer 2.0"), run(alice, "adjust reach 2"));
        assertEquals(List.of("Legacy help"), run(alice, "adjustplayers"));
    }

    private void writeMessages(String yaml) throws Exception {
        Files.writeString(new File(plugin.getDataFolder(), "messages.yml").toPath(), yaml);
        run(server.getConsoleSender(), "adjustplayers reload");
    }
}
