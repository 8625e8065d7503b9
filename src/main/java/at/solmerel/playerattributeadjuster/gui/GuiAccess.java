/*
 * Decides GUI permissions for a viewer. The selector opens with either of two permission nodes or
 * operator status. Editing an attribute needs playerattributeadjuster.<attribute>.self for oneself
 * or .others for another player.
 */
package at.solmerel.playerattributeadjuster.gui;

import org.bukkit.entity.Player;

public final class GuiAccess {

    private GuiAccess() {
    }

    public static boolean canOpenSelector(Player player) {
        return player.hasPermission("playerattributeadjuster.gui.selector")
                || player.hasPermission("playerattributeadjuster.info.others")
                || player.isOp();
    }

    public static boolean canEdit(Player viewer, Player target, String attribute) {
        String permission = viewer.equals(target)
                ? "playerattributeadjuster." + attribute + ".self"
                : "playerattributeadjuster." + attribute + ".others";
        // The operator fallback applies only when the target is someone else; for oneself only the
        // .self node counts.
        return viewer.hasPermission(permission) || (!viewer.equals(target) && viewer.isOp());
    }
}
