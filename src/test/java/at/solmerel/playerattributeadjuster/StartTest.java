/*
 * Checks that enabling the plugin writes config.yml, messages.yml and playerData.yml into its data
 * folder and registers the three commands. It also checks that a first join saves defaults and
 * that the speed placeholder is answered.
 */
package at.solmerel.playerattributeadjuster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StartTest extends PluginTestBase {

    @Test
    void enablingWritesTheFilesAndRegistersCommandsListenersAndPlaceholders() {
        File data = new File(folder, "plugins/PlayerAttributeAdjuster");
        for (String name : new String[] {"config.yml", "messages.yml", "playerData.yml"}) {
            assertTrue(new File(data, name).isFile(), name);
        }
        for (String command : new String[] {"adjust", "adjustplayers", "adjustplayer"}) {
            // Only the first reply line is compared with the unknown-command text, so any usage or
            // error reply still passes; what matters is that the console's command reached the
            // plugin.
            assertNotEquals("Unknown command. Type \"/help\" for help.", run(server.getConsoleSender(), command).get(0));
        }

        StandInPlayer alice = join("Alice", true);
        // The join listener saves a first join's defaults.
        assertEquals(1.8, saved(alice).getDouble("height"));
        assertEquals("1.00", PlaceholderAPI.setPlaceholders(alice, "%playerattributeadjuster_speed%"));
    }
}
