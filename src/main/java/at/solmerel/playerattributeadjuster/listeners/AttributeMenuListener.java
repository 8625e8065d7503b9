/*
 * Handles clicks in two custom menus, telling them apart by the type of their inventory holder. In
 * the attribute menu, a click changes the scale, reach, jump or step height of the target player
 * whose UUID the holder stores. Each change first passes a per-attribute permission check, then
 * sends the viewer action-bar and sound feedback, and the menu is redrawn if it is still open. In
 * the selector menu, a click closes the menu, moves to another page, or opens the attribute menu
 * for the online owner of the clicked head. Both menus cancel every click so items cannot be
 * moved.
 */
package at.solmerel.playerattributeadjuster.listeners;

import at.solmerel.playerattributeadjuster.gui.AttributeMenu;
import at.solmerel.playerattributeadjuster.gui.AttributeMenuHolder;
import at.solmerel.playerattributeadjuster.gui.GuiAccess;
import at.solmerel.playerattributeadjuster.gui.PlayerSelectorMenu;
import at.solmerel.playerattributeadjuster.gui.PlayerSelectorMenuHolder;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.MessageUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.SpeedUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class AttributeMenuListener implements Listener {
    /**
     * Shows preview values with at most two decimals and no trailing zeros, so 1.1000000000000001
     * prints as "1.1" and 2.0 prints as "2".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        // The attribute-menu branch returns early, so one click is never handled by both menus.
        if (inventory.getHolder() instanceof AttributeMenuHolder holder) {
            handleAttributeMenu(event, holder, inventory);
            return;
        }
        if (inventory.getHolder() instanceof PlayerSelectorMenuHolder selectorHolder) {
            handleSelectorMenu(event, selectorHolder, inventory);
        }
    }

    private void handleAttributeMenu(InventoryClickEvent event, AttributeMenuHolder holder, Inventory inventory) {
        // The click is cancelled before any other check, so items cannot be moved even when the
        // click is in the viewer's own inventory or comes from a non-player.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player viewer)) {
            return;
        }

        // The target is looked up again on every click; if they have logged off, the menu closes
        // instead of editing a player who is not there.
        Player target = Bukkit.getPlayer(holder.getTargetUuid());
        if (target == null) {
            viewer.closeInventory();
            viewer.sendMessage("§c" + MessageUtils.getGuiCurrentTargetOfflineMessage());
            return;
        }

        // Clicks in the bottom inventory are ignored; the comparison is by identity with the
        // menu's own inventory.
        if (event.getClickedInventory() == null || event.getClickedInventory() != inventory) {
            return;
        }

        int slot = event.getRawSlot();
        ClickType click = event.getClick();

        switch (slot) {
            case AttributeMenu.SIZE_SLOT -> handleScale(viewer, target, click);
            case AttributeMenu.REACH_SLOT -> handleReach(viewer, target, click);
            case AttributeMenu.JUMP_SLOT -> handleJump(viewer, target, click);
            case AttributeMenu.STEP_SLOT -> handleStep(viewer, target, click);
            case AttributeMenu.SELECTOR_SLOT -> openSelector(viewer);
            case AttributeMenu.RESET_SLOT -> resetAll(viewer, target);
            // Slots without a button return here, so they skip the refresh below.
            default -> {
                return;
            }
        }

        // A handler may have opened the selector in the meantime, so the menu is redrawn only
        // while it is still the viewer's top inventory; a denied permission still leads to a
        // redraw.
        if (viewer.getOpenInventory().getTopInventory().equals(inventory)) {
            AttributeMenu.refresh(inventory, viewer, target);
        }
    }

    private void handleSelectorMenu(InventoryClickEvent event, PlayerSelectorMenuHolder holder, Inventory inventory) {
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player viewer)) {
            return;
        }

        // As in the attribute menu, only clicks in the top inventory count.
        if (event.getClickedInventory() == null || event.getClickedInventory() != inventory) {
            return;
        }

        int slot = event.getRawSlot();
        if (slot == PlayerSelectorMenu.getCloseSlot()) {
            viewer.closeInventory();
            return;
        }
        // The neighbouring page number is passed on unchecked, so page 0 asks for page -1;
        // PlayerSelectorMenu.open decides what that means.
        if (slot == PlayerSelectorMenu.getPreviousSlot()) {
            PlayerSelectorMenu.open(viewer, holder.getPage() - 1);
            return;
        }
        if (slot == PlayerSelectorMenu.getNextSlot()) {
            PlayerSelectorMenu.open(viewer, holder.getPage() + 1);
            return;
        }
        // Only slots listed as player slots go on; filler and empty decorative slots stop here.
        if (Arrays.stream(PlayerSelectorMenu.getPlayerSlots()).noneMatch(playerSlot -> playerSlot == slot)) {
            return;
        }

        ItemStack item = inventory.getItem(slot);
        if (item == null) {
            return;
        }
        if (!(item.getItemMeta() instanceof SkullMeta skullMeta)) {
            return;
        }
        if (skullMeta.getOwningPlayer() == null) {
            return;
        }

        // getPlayer yields null for an offline owner; in that case the page is redrawn with its
        // current number so the stale head is replaced.
        Player target = skullMeta.getOwningPlayer().getPlayer();
        if (target == null || !target.isOnline()) {
            fail(viewer, MessageUtils.getGuiTargetOfflineMessage());
            PlayerSelectorMenu.refresh(inventory, viewer, holder.getPage());
            return;
        }

        AttributeMenu.open(viewer, target);
        viewer.playSound(viewer.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.15f);
    }

    private void handleScale(Player viewer, Player target, ClickType click) {
        if (!hasPermission(viewer, target, "scale")) {
            return;
        }

        double current = ScaleUtils.getCurrentScale(target);
        double next;
        // A middle click resets scale to 1.0. Otherwise the step is 0.5 with shift and 0.1
        // without, subtracted on a right click and added on a left click; for example, current 1.0
        // with a shift-right click gives 0.5.
        if (click == ClickType.MIDDLE) {
            next = 1.0;
        } else {
            double delta = click.isShiftClick() ? 0.5 : 0.1;
            next = click.isRightClick() ? current - delta : current + delta;
        }

        ScaleUtils.applyFullScaleProfile(target, next, true, true);
        // The scale is read back after applying, so the messages show the value ScaleUtils
        // actually set rather than the requested one.
        double applied = ScaleUtils.getCurrentScale(target);
        if (viewer.equals(target)) {
            MessageUtils.onScaledSelf(target, applied);
        } else {
            MessageUtils.onScaledOther(viewer, applied, target.getName());
        }
        preview(viewer, target, "Scale", applied);
    }

    private void handleReach(Player viewer, Player target, ClickType click) {
        if (!hasPermission(viewer, target, "reach")) {
            return;
        }

        // A middle click or a plain right click restores 4.5 block reach and 3.0 entity reach. A
        // shift click moves both by 0.5, down for right and up for left. Any other click, such as
        // a plain left click, derives reach from the current scale. Only block reach is reported
        // back.
        if (click == ClickType.MIDDLE || (click.isRightClick() && !click.isShiftClick())) {
            ReachUtils.setPlayerBlockReach(target, 4.5);
            ReachUtils.setPlayerEntityReach(target, 3.0);
        } else if (click.isShiftClick()) {
            double delta = click.isRightClick() ? -0.5 : 0.5;
            ReachUtils.setPlayerBlockReach(target, ReachUtils.getPlayerBlockReach(target) + delta);
            ReachUtils.setPlayerEntityReach(target, ReachUtils.getPlayerEntityReach(target) + delta);
        } else {
            ReachUtils.setPlayerReach(target, ScaleUtils.getCurrentScale(target));
        }

        double applied = ReachUtils.getPlayerBlockReach(target);
        if (viewer.equals(target)) {
            MessageUtils.onReachSet(target, applied);
        } else {
            MessageUtils.onReachSetOther(viewer, target, applied);
        }
        preview(viewer, target, "Reach", applied);
    }

    private void handleJump(Player viewer, Player target, ClickType click) {
        if (!hasPermission(viewer, target, "jump")) {
            return;
        }

        double current = JumpUtils.getCurrentJumpBoostMultiplier(target);
        double next;
        if (click == ClickType.MIDDLE) {
            next = 1.0;
        } else {
            // The step is 1.0 with shift and 0.5 without. The result is clamped to at least 1.0,
            // so current 1.0 with a right click becomes 0.5 and is then raised back to 1.0.
            double delta = click.isShiftClick() ? 1.0 : 0.5;
            next = click.isRightClick() ? current - delta : current + delta;
        }

        JumpUtils.setPlayerJumpMultiplier(target, Math.max(1.0, next));
        double applied = JumpUtils.getCurrentJumpBoostMultiplier(target);
        if (viewer.equals(target)) {
            MessageUtils.onJumpSet(target, applied);
        } else {
            MessageUtils.onJumpSetOther(viewer, target, applied);
        }
        preview(viewer, target, "Jump", applied);
    }

    private void handleStep(Player viewer, Player target, ClickType click) {
        if (!hasPermission(viewer, target, "step")) {
            return;
        }

        double current = StepHeightUtils.getPlayerStepHeight(target);
        double next;
        if (click == ClickType.MIDDLE) {
            next = 0.5;
        } else {
            double delta = click.isShiftClick() ? 1.0 : 0.5;
            next = click.isRightClick() ? current - delta : current + delta;
        }

        // Step height cannot go below 0.5; current 1.0 with a shift-right click gives 0.0, which
        // is raised to 0.5.
        StepHeightUtils.setDirectPlayerStepHeight(target, Math.max(0.5, next));
        double applied = StepHeightUtils.getPlayerStepHeight(target);
        if (viewer.equals(target)) {
            MessageUtils.onStepSet(target, applied);
        } else {
            MessageUtils.onStepSetOther(viewer, target, applied);
        }
        preview(viewer, target, "Step", applied);
    }

    private void resetAll(Player viewer, Player target) {
        // All four attribute permissions are needed. The loop stops at the first one missing, and
        // hasPermission has already sent the failure feedback, so the viewer gets one message.
        for (String attribute : List.of("scale", "reach", "jump", "step")) {
            if (!hasPermission(viewer, target, attribute)) {
                return;
            }
        }

        // The values match the middle-click resets. Jump boost is removed rather than set, and
        // speed is reset too, although no speed button exists and no speed permission is checked.
        ScaleUtils.applyFullScaleProfile(target, 1.0, true, true);
        ReachUtils.setPlayerBlockReach(target, 4.5);
        ReachUtils.setPlayerEntityReach(target, 3.0);
        JumpUtils.removeJumpBoost(target);
        StepHeightUtils.setDirectPlayerStepHeight(target, 0.5);
        SpeedUtils.setPlayerSpeed(target, 1.0);
        MessageUtils.onProfileReset(viewer, target.getName());
        preview(viewer, target, "Profile", 1.0);
    }

    private void openSelector(Player viewer) {
        // The selector always opens at page 0.
        if (!GuiAccess.canOpenSelector(viewer)) {
            fail(viewer, MessageUtils.getGuiSelectorDeniedMessage());
            return;
        }
        PlayerSelectorMenu.open(viewer, 0);
        viewer.playSound(viewer.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.1f);
    }

    /**
     * The node string is used only in the no-permission message; the decision comes from
     * GuiAccess.canEdit. For example, editing another player's reach reports
     * "playerattributeadjuster.reach.others".
     */
    private boolean hasPermission(Player viewer, Player target, String attribute) {
        String permission = viewer.equals(target)
                ? "playerattributeadjuster." + attribute + ".self"
                : "playerattributeadjuster." + attribute + ".others";
        if (GuiAccess.canEdit(viewer, target, attribute)) {
            return true;
        }
        MessageUtils.onNoPermission(viewer, permission);
        fail(viewer, MessageUtils.getGuiMissingAttributePermissionMessage(attribute));
        return false;
    }

    /**
     * The feedback goes only to the viewer, showing the formatted value, the label and the target
     * in the action bar.
     */
    private void preview(Player viewer, Player target, String label, double value) {
        MessageUtils.sendActionBarPreview(viewer, label, FORMAT.format(value), target);
        viewer.playSound(viewer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.8f, 1.2f);
    }

    /**
     * Shared failure feedback: an action-bar message plus a low bass note, as opposed to the orb
     * sound of a successful change.
     */
    private void fail(Player viewer, String message) {
        MessageUtils.sendActionBarFailure(viewer, message);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.7f, 0.8f);
    }
}
