/*
 * Handles the player-only /adjust command. Each call is routed by argument count and keywords to
 * one of three paths: opening a menu, showing stats through the other command handler's static
 * sendInfoMessage, or setting scale, reach, jump or step through the matching utility class.
 * Permission nodes are built from the attribute name and the target scope (self, others or all).
 * Tab completion offers suggestions for each argument position, filtered by a case-insensitive
 * prefix.
 */
package at.solmerel.playerattributeadjuster.commands;

import at.solmerel.playerattributeadjuster.gui.AttributeMenu;
import at.solmerel.playerattributeadjuster.gui.GuiAccess;
import at.solmerel.playerattributeadjuster.gui.PlayerSelectorMenu;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.MessageUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class AdjustCommand implements CommandExecutor, TabCompleter {

    /**
     * Attribute names accepted as the first argument of the setter form; it also serves as the
     * applyAttribute switch keys.
     */
    private static final Set<String> VALID_ATTRIBUTES = Set.of("scale", "reach", "jump", "step");

    // Note: additional subcommands supported are:
    // - gui | menu : open GUI(s)
    // - info : print player metrics
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks stop here, so every later branch can send feedback to and
        // check permissions on the pattern-bound player.
        if (!(sender instanceof Player player)) {
            MessageUtils.onOnlyPlayers(sender);
            return true;
        }

        // /adjust gui
        if (args.length == 1 && (args[0].equalsIgnoreCase("gui") || args[0].equalsIgnoreCase("menu"))) {
            // Opens the sender's own attribute menu with no permission check in this method.
            AttributeMenu.open(player, player);
            return true;
        }

        // /adjust gui <selector|players> | gui <username>
        if (args.length == 2 && (args[0].equalsIgnoreCase("gui") || args[0].equalsIgnoreCase("menu"))) {
            // The keywords selector and players take priority, so a player with either name cannot
            // be opened with this form.
            if (args[1].equalsIgnoreCase("selector") || args[1].equalsIgnoreCase("players")) {
                if (!GuiAccess.canOpenSelector(player)) {
                    MessageUtils.onNoPermission(player, "playerattributeadjuster.gui.selector");
                    return true;
                }
                // Opens the selector on page 0.
                PlayerSelectorMenu.open(player, 0);
                return true;
            }
            // gui <username>
            if (!player.hasPermission("playerattributeadjuster.info.others") && !player.isOp()) {
                MessageUtils.onNoPermission(player, "playerattributeadjuster.info.others");
                return true;
            }
            Player target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                MessageUtils.onPlayerNotFound(player, args[1]);
                return true;
            }
            AttributeMenu.open(player, target);
            return true;
        }

        // /adjust info (self)
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            if (!player.hasPermission("playerattributeadjuster.info.self")) {
                MessageUtils.onNoPermission(player, "playerattributeadjuster.info.self");
                return true;
            }
            // The sender's own name is looked up again by name inside sendInfoMessage rather than
            // passed as a Player.
            return PlayerAttributeAdjusterCommandHandler.sendInfoMessage(player, player.getName());
        }

        // /adjust <player> info
        if (args.length == 2 && args[1].equalsIgnoreCase("info")) {
            if (!player.hasPermission("playerattributeadjuster.info.others")) {
                MessageUtils.onNoPermission(player, "playerattributeadjuster.info.others");
                return true;
            }
            return PlayerAttributeAdjusterCommandHandler.sendInfoMessage(player, args[0]);
        }

        // Reaching this point with fewer than two arguments means a lone word other than gui, menu
        // or info, or no arguments at all.
        if (args.length < 2) {
            MessageUtils.onWrongUsage(player, "/adjust <scale|reach|jump|step|info|gui> <value> [player|all]");
            return false;
        }

        String attribute = args[0].toLowerCase();
        if (!attribute.equals("info") && !VALID_ATTRIBUTES.contains(attribute)) {
            MessageUtils.onWrongUsage(sender, "/adjust <scale|reach|jump|step|info|gui> <value> [player|all]");
            return true;
        }

        String valueStr = args[1];
        // With no third argument the sender targets themself.
        String targetName = args.length >= 3 ? args[2] : player.getName();

        double value;
        try {
            // "default" in any case maps to 1.0. For example "1.5" parses to 1.5, while "abc"
            // throws and ends the command with an invalid-number message.
            value = valueStr.equalsIgnoreCase("default") ? 1.0 : Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
            MessageUtils.onInvalidNumber(player, valueStr);
            return false;
        }

        // "all" matches case-insensitively, so a player literally named all can never be targeted
        // alone with this form.
        if ("all".equalsIgnoreCase(targetName)) {
            if (!player.hasPermission("playerattributeadjuster." + attribute + ".all")) {
                MessageUtils.onNoPermission(player, "playerattributeadjuster." + attribute + ".all");
                return false;
            }
            for (Player target : Bukkit.getOnlinePlayers()) {
                // Exemption uses the scale.exempt node whatever attribute is being set. Exempt
                // players are skipped and the sender is told about each one.
                if (target.hasPermission("playerattributeadjuster.scale.exempt")) {
                    MessageUtils.onTargetExempt(player, target.getName());
                    continue;
                }
                applyAttribute(target, attribute, value, player);
            }
            // Sent once after the loop, with the value but not the attribute, even when every
            // online player was exempt.
            MessageUtils.onScaledAll(player, value);
            return true;
        }

        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            MessageUtils.onPlayerNotFound(player, targetName);
            return false;
        }

        // Self versus other is decided by UUID, which selects between the self and others
        // permission nodes below.
        boolean isSelf = player.getUniqueId().equals(target.getUniqueId());

        if (isSelf) {
            String permission = "playerattributeadjuster." + attribute + ".self";
            if (!player.hasPermission(permission)) {
                MessageUtils.onNoPermission(player, permission);
                return false;
            }
        } else {
            String permission = "playerattributeadjuster." + attribute + ".others";
            // Operators bypass the others node, but there is no such bypass for the self node
            // above.
            if (!player.hasPermission(permission) && !player.isOp()) {
                MessageUtils.onNoPermission(player, permission);
                return false;
            }
        }

        applyAttribute(target, attribute, value, player);
        return true;
    }

    /**
     * Applies one attribute and picks the feedback by comparing sender and target. In the all path
     * the sender gets the self message for their own entry and the other message for everyone
     * else.
     */
    private void applyAttribute(Player target, String attribute, double value, CommandSender sender) {
        switch (attribute) {
            case "scale" -> {
                ScaleUtils.applyFullScaleProfile(target, value, true, true);
                if (sender.equals(target)) {
                    MessageUtils.onScaledSelf(target, value);
                } else {
                    MessageUtils.onScaledOther(sender, value, target.getName());
                }
            }
            case "reach" -> {
                ReachUtils.setPlayerReach(target, value);
                if (sender.equals(target)) {
                    MessageUtils.onReachSet(target, value);
                } else {
                    MessageUtils.onReachSetOther(sender, target, value);
                }
            }
            case "jump" -> {
                JumpUtils.setPlayerJumpBoost(target, value);
                if (sender.equals(target)) {
                    MessageUtils.onJumpSet(target, value);
                } else {
                    MessageUtils.onJumpSetOther(sender, target, value);
                }
            }
            case "step" -> {
                StepHeightUtils.setPlayerStepHeight(target, value);
                if (sender.equals(target)) {
                    MessageUtils.onStepSet(target, value);
                } else {
                    MessageUtils.onStepSetOther(sender, target, value);
                }
            }
            // Any name outside the four switch cases is echoed back as unknown with a raw
            // colour-coded string, not through MessageUtils.
            default -> sender.sendMessage("§cUnknown attribute: " + attribute);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first-position list shows only attributes and info the sender holds the self node
        // for. gui and menu are always offered.
        if (args.length == 1) {
            List<String> options = new ArrayList<>();

            if (sender.hasPermission("playerattributeadjuster.scale.self")) options.add("scale");
            if (sender.hasPermission("playerattributeadjuster.reach.self")) options.add("reach");
            if (sender.hasPermission("playerattributeadjuster.jump.self")) options.add("jump");
            if (sender.hasPermission("playerattributeadjuster.step.self")) options.add("step");
            if (sender.hasPermission("playerattributeadjuster.info.self")) options.add("info");

            options.add("gui");
            options.add("menu");

            return filter(args[0], options);
        }

        if (args.length == 2 && (args[0].equalsIgnoreCase("gui") || args[0].equalsIgnoreCase("menu"))) {
            // Suggest online players plus 'selector' and 'players'
            List<String> options = new ArrayList<>(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
            options.add("selector");
            options.add("players");
            return filter(args[1], options);
        }

        // Any other two-argument form gets fixed value hints, including when the first word is a
        // player name intended for the info form.
        if (args.length == 2 && !args[0].equalsIgnoreCase("info")) {
            return filter(args[1], List.of("0.5", "1", "1.5", "2", "2.5", "default"));
        }

        if (args.length == 3) {
            // The third position is the target: online names plus the all keyword.
            List<String> options = new ArrayList<>(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
            options.add("all");
            return filter(args[2], options);
        }

        return Collections.emptyList();
    }

    /**
     * Keeps options whose lower-cased form starts with the lower-cased input, in their original
     * order and casing. Empty input returns every option, and input "Sc" keeps "scale".
     */
    private List<String> filter(String input, List<String> options) {
        String lower = input.toLowerCase();
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(lower)) result.add(option);
        }
        return result;
    }
}
