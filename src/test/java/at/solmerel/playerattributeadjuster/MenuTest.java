/*
 * Tests the attribute menu and the player selector by opening them with /adjust gui and simulating
 * clicks on slots. In the menu, slot 4 holds the target's head and slots 10, 12, 14 and 16 hold
 * scale, reach, jump and step. Slot 18 opens the selector and slot 22 resets the profile. In the
 * selector, slots 45 and 53 turn pages and slot 49 closes it. Each click type on an attribute slot
 * is checked against the value it leaves on the target. Permissions are tested both through the
 * menu and through GuiAccess directly.
 */
package at.solmerel.playerattributeadjuster;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.ENTITY_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.bukkit.attribute.Attribute.STEP_HEIGHT;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.MIDDLE;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.bukkit.event.inventory.ClickType.SHIFT_LEFT;
import static org.bukkit.event.inventory.ClickType.SHIFT_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.solmerel.playerattributeadjuster.gui.GuiAccess;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;

import java.util.List;
import java.util.function.ToDoubleFunction;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInPlayer;

class MenuTest extends PluginTestBase {

    /**
     * Reads the title of the open top inventory; the tests expect Inventory once the menu has
     * closed.
     */
    private static String title(Player player) {
        return ((StandInInventory) player.getOpenInventory().getTopInventory()).getTitle();
    }

    @Test
    void attributeMenuShowsAndChangesValues() {
        StandInPlayer alice = join("Alice", true);
        run(alice, "adjust gui");

        assertEquals("Attribute GUI: Alice", title(alice));
        assertEquals("§6Target: §eAlice", item(alice, 4).getDisplayName());
        // An unchanged value is drawn in green (§a) and a changed one in yellow (§e), as the 1.1
        // line below shows.
        assertEquals("§7Current: §a1§f×", item(alice, 10).getLore().get(0));
        assertEquals("§7Entity reach: §a3", item(alice, 4).getLore().get(2));
        assertEquals("§7Entity: §a3", item(alice, 12).getLore().get(1));
        // The click event is cancelled so the item stays in place, and a left click raises the
        // scale by 0.1.
        assertTrue(server.click(alice, 10, LEFT).isCancelled());
        assertEquals(1.1, value(alice, SCALE), 1e-9);
        assertEquals("§7Current: §e1.1§f×", item(alice, 10).getLore().get(0));

        server.click(alice, 10, SHIFT_LEFT);
        // Slot 22 resets the whole profile, bringing back scale 1.0 and walk speed 0.2 after the
        // shift-left raise.
        server.click(alice, 22, LEFT);
        assertEquals(1.0, value(alice, SCALE));
        assertEquals(0.2f, alice.getWalkSpeed());
        assertEquals("Reset attribute profile for Alice", alice.messages.get(alice.messages.size() - 2));
        assertEquals("Profile → 1", alice.messages.get(alice.messages.size() - 1));
    }

    @Test
    void menuClosesWhenItsTargetLeft() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        run(alice, "adjust gui Bob");
        assertEquals("Attribute GUI: Bob", title(alice));
        server.quit(bob);

        // Bob has left, so the click closes the menu instead of changing anything.
        server.click(alice, 10, LEFT);
        assertEquals("Inventory", title(alice));
        assertEquals("Target player is no longer online.", alice.messages.get(alice.messages.size() - 1));
    }

    @Test
    void titlesAreColouredByDistanceFromDefaultAndLockedWithoutPermission() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        run(alice, "adjust scale 1.5");
        run(alice, "adjust jump 1");
        run(alice, "adjust gui");
        // Title colours follow each value's distance from its default: scale 1.5 is yellow, the
        // reach raised with it is red, and jump 1 is green.
        assertEquals("§eScale", item(alice, 10).getDisplayName());
        assertEquals("§cReach", item(alice, 12).getDisplayName());
        assertEquals("§aJump", item(alice, 14).getDisplayName());

        run(bob, "adjust gui");
        // Without the scale nodes the slot is grey and locked, and its lore ends with the missing
        // permission.
        assertEquals("§8Scale §7(locked)", item(bob, 10).getDisplayName());
        assertEquals("§cMissing permission: §7scale", item(bob, 10).getLore().get(item(bob, 10).getLore().size() - 1));
        assertEquals("§8Reset Profile", item(bob, 22).getDisplayName());
        assertEquals("§8Player Selector", item(bob, 18).getDisplayName());
        server.click(bob, 10, LEFT);
        server.click(bob, 22, LEFT);
        // Each refused click, on slot 10 and on reset slot 22, sends the permission line and a
        // short notice and changes nothing.
        assertEquals(1.0, value(bob, SCALE));
        assertEquals(List.of("You don't have permission. Required: playerattributeadjuster.scale.self", "Missing permission for scale.",
                "You don't have permission. Required: playerattributeadjuster.scale.self", "Missing permission for scale."), bob.messages);
        server.click(bob, 18, LEFT);
        assertEquals("You cannot open the player selector.", bob.messages.get(bob.messages.size() - 1));
    }

    @Test
    void opsEditOthersButNeverThemselves() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        server.setPermission("Alice", "playerattributeadjuster.scale.self", false);
        server.setPermission("Alice", "playerattributeadjuster.scale.others", false);

        // With her self and others scale nodes denied, Alice cannot edit herself but can edit Bob,
        // while Bob cannot edit Alice.
        assertFalse(GuiAccess.canEdit(alice, alice, "scale"));
        assertTrue(GuiAccess.canEdit(alice, bob, "scale"));
        assertFalse(GuiAccess.canEdit(bob, alice, "scale"));
        // The info.others node alone is enough to open the selector.
        assertFalse(GuiAccess.canOpenSelector(bob));
        server.setPermission("Bob", "playerattributeadjuster.info.others", true);
        assertTrue(GuiAccess.canOpenSelector(bob));
    }

    @Test
    void eachClickTypeOfEachItem() {
        StandInPlayer alice = join("Alice", true);
        StandInPlayer bob = join("Bob", false);
        run(alice, "adjust gui Bob");

        // Left and right step the scale by 0.1, shift by 0.5, and middle resets it: 1.0 → 1.1 →
        // 1.0 → 1.5 → 1.0 → 1.5 → 1.0.
        clicks(alice, bob, 10, target -> value(target, SCALE), LEFT, 1.1, RIGHT, 1.0, SHIFT_LEFT, 1.5, SHIFT_RIGHT, 1.0, SHIFT_LEFT, 1.5, MIDDLE, 1.0);
        run(alice, "adjust scale 2 Bob");
        // Plain left takes reach from the scale; plain right and middle reset it.
        clicks(alice, bob, 12, target -> value(target, BLOCK_INTERACTION_RANGE), MIDDLE, 4.5, LEFT, 9.0, SHIFT_RIGHT, 8.5, RIGHT, 4.5, SHIFT_LEFT, 5.0);
        // Shift-left also added 0.5 to entity reach, taking it from 3.0 to 3.5.
        assertEquals(3.5, value(bob, ENTITY_INTERACTION_RANGE));
        run(alice, "adjust jump 1 Bob");
        // Jump steps by 0.5, or by 1.0 with shift, and goes no lower than 1.0. The second right
        // click leaves it at 1.0, and middle returns it to 1.0.
        clicks(alice, bob, 14, JumpUtils::getCurrentJumpBoostMultiplier, LEFT, 1.5, SHIFT_LEFT, 2.5, RIGHT, 2.0, SHIFT_RIGHT, 1.0, RIGHT, 1.0, LEFT, 1.5, MIDDLE, 1.0);
        // Step uses the same steps from Bob's 1.0 but goes below 1.0: right takes it to 0.5, and
        // middle resets it to 0.5.
        clicks(alice, bob, 16, target -> value(target, STEP_HEIGHT), LEFT, 1.5, SHIFT_LEFT, 2.5, RIGHT, 2.0, SHIFT_RIGHT, 1.0, RIGHT, 0.5, LEFT, 1.0, MIDDLE, 0.5);
    }

    /**
     * Takes click types and expected values in turn; the assertion message names the slot and the
     * 1-based click number.
     */
    private void clicks(StandInPlayer viewer, Player target, int slot, ToDoubleFunction<Player> value, Object... clicksAndValues) {
        for (int i = 0; i < clicksAndValues.length; i += 2) {
            server.click(viewer, slot, (ClickType) clicksAndValues[i]);
            assertEquals((double) clicksAndValues[i + 1], value.applyAsDouble(target), 1e-9, "slot " + slot + ", click " + (i / 2 + 1));
        }
    }

    @Test
    void selectorPagesHeadsAndOpensMenus() {
        StandInPlayer alice = join("Alice", true);
        // With Alice there are 23 players. Page one holds 21 heads in slots 10–16, 19–25 and
        // 28–34: Alice, then P00 to P19, so P19 lands in slot 34.
        for (int i = 0; i < 22; i++) {
            join(String.format("P%02d", i), false);
        }
        run(alice, "adjust gui selector");
        assertEquals("Select Player", title(alice));
        assertEquals("§eP19", item(alice, 34).getDisplayName());
        // The page buttons' lore counts pages from 1, while the holder keeps a zero-based page.
        assertEquals("§7Page 1", item(alice, 53).getLore().get(0));

        // Page two holds the remaining P20 and P21 in slots 10 and 11, leaving slot 12 empty.
        server.click(alice, 53, LEFT);
        assertEquals("§eP21", item(alice, 11).getDisplayName());
        assertNull(item(alice, 12));
        // Past the last page and before the first, the page is clamped.
        server.click(alice, 53, LEFT);
        assertEquals("§7Page 2", item(alice, 45).getLore().get(0));
        server.click(alice, 45, LEFT);
        assertEquals("§eAlice", item(alice, 10).getDisplayName());
        // Going back past page one stays on page one, so one step forward reaches page two again.
        server.click(alice, 45, LEFT);
        server.click(alice, 53, LEFT);
        assertEquals("§eP21", item(alice, 11).getDisplayName());

        // A head opens that player's attribute menu. Slot 18 there returns to the selector, and
        // slot 49 closes the selector.
        server.click(alice, 10, LEFT);
        assertEquals("Attribute GUI: P20", title(alice));
        server.click(alice, 18, LEFT);
        server.click(alice, 49, LEFT);
        assertEquals("Inventory", title(alice));
    }

    @Test
    void selectorNeedsAccess() {
        StandInPlayer bob = join("Bob", false);

        // The players alias of the selector is refused without the gui.selector node, and no menu
        // opens.
        assertEquals(List.of("You don't have permission. Required: playerattributeadjuster.gui.selector"), run(bob, "adjust gui players"));
        assertEquals("Inventory", title(bob));
    }
}
