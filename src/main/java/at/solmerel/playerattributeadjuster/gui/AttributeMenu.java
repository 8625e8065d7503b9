/*
 * Builds a 27-slot chest inventory that shows a viewer one target player's scale, reach, jump and
 * step values, plus reset and player-selector buttons. open creates an AttributeMenuHolder keyed
 * by the target's UUID, links the inventory to it, fills it through refresh and shows it. refresh
 * can be run again on the same inventory to redraw the seven items. Each attribute item reads the
 * live value, colors it by its distance from a default in getStateColor, and shows itself as
 * locked when GuiAccess denies the viewer that attribute.
 */
package at.solmerel.playerattributeadjuster.gui;

import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.MessageUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

public final class AttributeMenu {

    /**
     * In the three-row grid these four slots sit in the middle row with one empty slot between
     * each.
     */
    public static final int SIZE_SLOT = 10;
    public static final int REACH_SLOT = 12;
    public static final int JUMP_SLOT = 14;
    public static final int STEP_SLOT = 16;

    /**
     * Slot 4 is the center of the top row; RESET_SLOT 22 is the center of the bottom row and
     * SELECTOR_SLOT 18 its left end.
     */
    private static final int INFO_SLOT = 4;
    public static final int RESET_SLOT = 22;
    public static final int SELECTOR_SLOT = 18;

    private AttributeMenu() {
    }

    public static void open(Player viewer, Player target) {
        // The holder keeps the target's UUID, and setInventory links the holder back to this
        // inventory before any items are placed.
        AttributeMenuHolder holder = new AttributeMenuHolder(target.getUniqueId());
        // 27 slots are three rows of nine; the configured title has {target} replaced by the
        // target's name.
        Inventory inventory = Bukkit.createInventory(holder, 27, MessageUtils.guiText("titles.attribute-menu", "Attribute GUI: {target}", "{target}", target.getName()));
        holder.setInventory(inventory);
        refresh(inventory, viewer, target);
        viewer.openInventory(inventory);
    }

    /**
     * Only these seven slots are overwritten; the inventory is not cleared, so anything else in it
     * stays.
     */
    public static void refresh(Inventory inventory, Player viewer, Player target) {
        inventory.setItem(INFO_SLOT, createInfoItem(target));
        inventory.setItem(SIZE_SLOT, createScaleItem(viewer, target));
        inventory.setItem(REACH_SLOT, createReachItem(viewer, target));
        inventory.setItem(JUMP_SLOT, createJumpItem(viewer, target));
        inventory.setItem(STEP_SLOT, createStepItem(viewer, target));
        inventory.setItem(RESET_SLOT, createResetItem(viewer, target));
        inventory.setItem(SELECTOR_SLOT, createSelectorItem(viewer));
    }

    /**
     * Reads the current value for the type and prefixes its state color, e.g. a scale of exactly
     * 1.0 gives "§a1". PlayerSelectorMenu also uses this for its head lore.
     */
    public static String coloredValue(AttributeType type, Player target) {
        // The switch has to name every AttributeType constant; a new constant also needs a case in
        // stateTitle and getStateColor.
        double value = switch (type) {
            case SCALE -> ScaleUtils.getCurrentScale(target);
            case REACH -> ReachUtils.getPlayerBlockReach(target);
            case ENTITY_REACH -> ReachUtils.getPlayerEntityReach(target);
            case JUMP -> JumpUtils.getCurrentJumpBoostMultiplier(target);
            case STEP -> StepHeightUtils.getPlayerStepHeight(target);
        };
        return getStateColor(type, value) + fmt(value);
    }

    private static ItemStack createInfoItem(Player target) {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(MessageUtils.guiText("info.title", "&6Target: &e{target}", "{target}", target.getName()));
        // The potion line only reports whether a jump boost effect is present on the target.
        String potionState = target.hasPotionEffect(PotionEffectType.JUMP_BOOST) ? MessageUtils.guiText("info.potion-active", "active") : MessageUtils.guiText("info.potion-none", "none");
        // After the config path the arguments come as placeholder, value pairs, one pair per value
        // in the lore.
        meta.setLore(MessageUtils.guiList(
                "info.lore",
                "{scale}",
                coloredValue(AttributeType.SCALE, target),
                "{block-reach}",
                coloredValue(AttributeType.REACH, target),
                "{entity-reach}",
                coloredValue(AttributeType.ENTITY_REACH, target),
                "{jump}",
                coloredValue(AttributeType.JUMP, target),
                "{step}",
                coloredValue(AttributeType.STEP, target),
                "{potion}",
                potionState
        ));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack createScaleItem(Player viewer, Player target) {
        // The attribute name is both part of the permission node GuiAccess checks and the text
        // shown in the missing-permission line.
        boolean allowed = GuiAccess.canEdit(viewer, target, "scale");
        List<String> lore = new ArrayList<>();
        lore.add(MessageUtils.guiText("scale.current", "&7Current: {value}&f×", "{value}", coloredValue(AttributeType.SCALE, target)));
        lore.addAll(MessageUtils.guiList("scale.lore"));
        appendAccessLine(lore, allowed, "scale");
        return createAttributeItem(Material.PLAYER_HEAD, stateTitle("scale.title", "Scale", AttributeType.SCALE, target, allowed), lore);
    }

    private static ItemStack createReachItem(Player viewer, Player target) {
        boolean allowed = GuiAccess.canEdit(viewer, target, "reach");
        List<String> lore = new ArrayList<>();
        lore.add(MessageUtils.guiText("reach.block", "&7Block: {block}", "{block}", coloredValue(AttributeType.REACH, target)));
        // The reach item lists block and entity reach, but its title color comes from block reach
        // alone.
        lore.add(MessageUtils.guiText("reach.entity", "&7Entity: {entity}", "{entity}", coloredValue(AttributeType.ENTITY_REACH, target)));
        lore.addAll(MessageUtils.guiList("reach.lore"));
        appendAccessLine(lore, allowed, "reach");
        return createAttributeItem(Material.STICK, stateTitle("reach.title", "Reach", AttributeType.REACH, target, allowed), lore);
    }

    private static ItemStack createJumpItem(Player viewer, Player target) {
        boolean allowed = GuiAccess.canEdit(viewer, target, "jump");
        List<String> lore = new ArrayList<>();
        lore.add(MessageUtils.guiText("jump.current", "&7Current: {value}&f×", "{value}", coloredValue(AttributeType.JUMP, target)));
        lore.addAll(MessageUtils.guiList("jump.lore"));
        appendAccessLine(lore, allowed, "jump");
        return createAttributeItem(Material.RABBIT_FOOT, stateTitle("jump.title", "Jump", AttributeType.JUMP, target, allowed), lore);
    }

    private static ItemStack createStepItem(Player viewer, Player target) {
        boolean allowed = GuiAccess.canEdit(viewer, target, "step");
        List<String> lore = new ArrayList<>();
        lore.add(MessageUtils.guiText("step.current", "&7Current: {value}", "{value}", coloredValue(AttributeType.STEP, target)));
        lore.addAll(MessageUtils.guiList("step.lore"));
        appendAccessLine(lore, allowed, "step");
        return createAttributeItem(Material.LEATHER_BOOTS, stateTitle("step.title", "Step Height", AttributeType.STEP, target, allowed), lore);
    }

    private static ItemStack createResetItem(Player viewer, Player target) {
        // Reset is shown as enabled only when the viewer may edit all four attributes of this
        // target.
        boolean allowed = GuiAccess.canEdit(viewer, target, "scale")
                && GuiAccess.canEdit(viewer, target, "reach")
                && GuiAccess.canEdit(viewer, target, "jump")
                && GuiAccess.canEdit(viewer, target, "step");
        List<String> lore = new ArrayList<>(MessageUtils.guiList("reset.lore"));
        if (!allowed) {
            // The empty line separates the configured lore from the warning.
            lore.add("");
            lore.add(MessageUtils.guiText("reset.missing", "&cMissing one or more permissions"));
        }
        return createAttributeItem(Material.BARRIER, allowed ? MessageUtils.guiText("reset.title", "&cReset Profile") : MessageUtils.guiText("reset.locked-title", "&8Reset Profile"), lore);
    }

    private static ItemStack createSelectorItem(Player viewer) {
        // Unlike the attribute items, this depends only on the viewer, not on the target.
        boolean allowed = GuiAccess.canOpenSelector(viewer);
        List<String> lore = new ArrayList<>(MessageUtils.guiList("selector.lore"));
        if (!allowed) {
            lore.add("");
            lore.add(MessageUtils.guiText("selector.missing", "&cRequires access to other players"));
        }
        return createAttributeItem(Material.COMPASS, allowed ? MessageUtils.guiText("selector.title", "&bPlayer Selector") : MessageUtils.guiText("selector.locked-title", "&8Player Selector"), lore);
    }

    /**
     * Returns a title colored by the value's distance from its default, or a gray locked title;
     * the switch repeats coloredValue's lookup because only the color is needed here.
     */
    private static String stateTitle(String path, String fallback, AttributeType type, Player target, boolean allowed) {
        String title = MessageUtils.guiText(path, fallback);
        if (!allowed) {
            // § color codes are stripped so the gray §8 prefix applies to the whole title, e.g.
            // "§8Scale " followed by the locked suffix.
            return "§8" + ChatStrip.colorless(title) + " " + MessageUtils.guiText("access.locked-suffix", "&7(locked)");
        }
        double value = switch (type) {
            case SCALE -> ScaleUtils.getCurrentScale(target);
            case REACH -> ReachUtils.getPlayerBlockReach(target);
            case ENTITY_REACH -> ReachUtils.getPlayerEntityReach(target);
            case JUMP -> JumpUtils.getCurrentJumpBoostMultiplier(target);
            case STEP -> StepHeightUtils.getPlayerStepHeight(target);
        };
        return getStateColor(type, value) + ChatStrip.colorless(title);
    }

    private static void appendAccessLine(List<String> lore, boolean allowed, String attribute) {
        lore.add("");
        lore.add(allowed
                ? MessageUtils.guiText("access.allowed", "&aYou can modify this value")
                : MessageUtils.guiText("access.missing", "&cMissing permission: &7{attribute}", "{attribute}", attribute));
    }

    // Color depends on how far the value is from the attribute's default.
    private static String getStateColor(AttributeType type, double value) {
        double diff = switch (type) {
            case SCALE, JUMP -> Math.abs(value - 1.0);
            case REACH -> Math.abs(value - 4.5);
            case ENTITY_REACH -> Math.abs(value - 3.0);
            case STEP -> Math.abs(value - 0.5);
        };
        // Example with reach: 4.505 gives a diff of 0.005 (green), 5.0 gives 0.5 (yellow), and 6.0
        // gives 1.5 (red). Entity reach is measured against its own default of 3.0.
        if (diff < 0.01) return "§a";
        // Below 0.01 counts as default (green) and below 0.75 as changed (yellow); e.g. step
        // height 1.0 gives 0.5 (yellow) and jump 2.0 gives 1.0 (red).
        if (diff < 0.75) return "§e";
        return "§c";
    }

    private static ItemStack createAttributeItem(Material material, String title, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(title);
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private static String fmt(double value) {
        // Keeps at most two decimals and drops trailing zeros: 4.5 gives "4.5", 3.0 gives "3",
        // 1.256 gives "1.26"; the decimal separator follows the default locale.
        return new DecimalFormat("#.##").format(value);
    }

    /**
     * ENTITY_REACH has no item of its own; it appears in the reach item's lore and in the info
     * lore.
     */
    public enum AttributeType {
        SCALE, REACH, ENTITY_REACH, JUMP, STEP
    }

    private static final class ChatStrip {

        static String colorless(String input) {
            // Removes § followed by one code character (0-9, a-f, k-o or r, either case), leaving
            // all other text as it is.
            return input.replaceAll("§[0-9A-FK-ORa-fk-or]", "");
        }
    }
}
