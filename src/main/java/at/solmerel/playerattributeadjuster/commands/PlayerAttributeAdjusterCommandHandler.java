/*
 * Serves two commands, told apart by their registered name rather than the typed alias, and it
 * accepts any sender, including the console. adjustplayers gives help and a reload that re-reads
 * the config and refreshes online players. adjustplayer sets an attribute on one named player or
 * on every online player, or prints a player's stats. sendInfoMessage is public and static so the
 * /adjust handler can reuse the same stats output.
 */
package at.solmerel.playerattributeadjuster.commands;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;
import at.solmerel.playerattributeadjuster.configs.PlayerData;
import at.solmerel.playerattributeadjuster.utils.JumpUtils;
import at.solmerel.playerattributeadjuster.utils.MessageUtils;
import at.solmerel.playerattributeadjuster.utils.PlayerDataUtils;
import at.solmerel.playerattributeadjuster.utils.ReachUtils;
import at.solmerel.playerattributeadjuster.utils.ScaleUtils;
import at.solmerel.playerattributeadjuster.utils.StepHeightUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerAttributeAdjusterCommandHandler implements CommandExecutor, TabCompleter {

    /**
     * Attribute names accepted in the second argument of adjustplayer.
     */
    private static final Set<String> VALID_ATTRIBUTES = Set.of("scale", "reach", "jump", "step");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("adjustplayers")) {
            // With no arguments or help, the sender gets the help text.
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                MessageUtils.onHelpMessage(sender);
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("playerattributeadjuster.reload") && !sender.isOp()) {
                    MessageUtils.onNoPermission(sender, "playerattributeadjuster.reload");
                } else {
                    // The plugin config file is re-read first, ahead of the message, player-data
                    // and online-player reload calls that follow in this order.
                    PlayerAttributeAdjuster.getPlugin().reloadConfig();
                    MessageUtils.reload();
                    PlayerData.reload();
                    PlayerDataUtils.reloadAllOnlinePlayersScaleAndReach();
                    MessageUtils.onConfigReloaded(sender);
                }
                return true;
            }

            // An unrecognised subcommand returns false, which makes Bukkit show the usage text
            // registered for the command.
            return false;
        }

        if (command.getName().equalsIgnoreCase("adjustplayer")) {
            // The two-argument info form is matched before the strict three-argument check below,
            // so it needs no value.
            if (args.length == 2 && args[1].equalsIgnoreCase("info")) {
                if (!sender.hasPermission("playerattributeadjuster.info.others")) {
                    MessageUtils.onNoPermission(sender, "playerattributeadjuster.info.others");
                    return true;
                }

                return sendInfoMessage(sender, args[0]);
            }

            // Every setter call needs exactly target, attribute and value.
            if (args.length != 3) {
                MessageUtils.onWrongUsage(sender, "/adjustplayer <player|all> <scale|reach|jump|step> <value>");
                return false;
            }

            String targetName = args[0];
            String attribute = args[1].toLowerCase();

            if (!attribute.equals("info") && !VALID_ATTRIBUTES.contains(attribute)) {
                MessageUtils.onWrongUsage(sender, "/adjustplayer <player|all> <scale|reach|jump|step|info> <value>");
                return true;
            }

            String valueStr = args[2];
            double value;
            try {
                // Same parsing as /adjust: "default" becomes 1.0 and anything non-numeric ends the
                // command.
                value = valueStr.equalsIgnoreCase("default") ? 1.0 : Double.parseDouble(valueStr);
            } catch (NumberFormatException e) {
                MessageUtils.onInvalidNumber(sender, valueStr);
                return false;
            }

            // One others node per attribute guards every target, including the sender and the all
            // keyword. Operators bypass it.
            if (!sender.hasPermission("playerattributeadjuster." + attribute + ".others") && !sender.isOp()) {
                MessageUtils.onNoPermission(sender, "playerattributeadjuster." + attribute + ".others");
                return false;
            }

            if ("all".equalsIgnoreCase(targetName)) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // As in /adjust, the scale.exempt node skips a player for every attribute.
                    if (p.hasPermission("playerattributeadjuster.scale.exempt")) {
                        MessageUtils.onTargetExempt(sender, p.getName());
                        continue;
                    }
                    applyAttribute(p, attribute, value, sender);
                }
                MessageUtils.onScaledAll(sender, value);
                return true;
            }

            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null) {
                MessageUtils.onPlayerNotFound(sender, targetName);
                return false;
            }

            applyAttribute(target, attribute, value, sender);
            return true;
        }

        return false;
    }

    /**
     * Always sends the other-player message, even when the sender is the target, because the
     * sender here may be the console.
     */
    private void applyAttribute(Player target, String attribute, double value, CommandSender sender) {
        switch (attribute) {
            case "scale" -> {
                ScaleUtils.applyFullScaleProfile(target, value, true, true);
                MessageUtils.onScaledOther(sender, value, target.getName());
            }
            case "reach" -> {
                ReachUtils.setPlayerReach(target, value);
                MessageUtils.onReachSetOther(sender, target, value);
            }
            case "jump" -> {
                JumpUtils.setPlayerJumpBoost(target, value);
                MessageUtils.onJumpSetOther(sender, target, value);
            }
            case "step" -> {
                StepHeightUtils.setPlayerStepHeight(target, value);
                MessageUtils.onStepSetOther(sender, target, value);
            }
            default -> MessageUtils.onUnknownAttribute(sender, attribute);
        }
    }

    /**
     * Resolves the name to a stored UUID string, requires the player to be online, then formats
     * each metric and passes it to MessageUtils. Every path returns true, so callers never trigger
     * Bukkit's usage text.
     */
    public static boolean sendInfoMessage(CommandSender sender, String username) {
        String uuid = PlayerDataUtils.getUUIDFromUsername(username);
        if (uuid == null) {
            MessageUtils.onPlayerNotFound(sender, username);
            return true;
        }

        OfflinePlayer offline = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
        if (!offline.isOnline()) {
            MessageUtils.onPlayerMustBeOnline(sender);
            return true;
        }

        Player player = (Player) offline;
        // At most two decimals with no trailing zeros: 2.0 becomes "2" and 0.333 becomes "0.33".
        DecimalFormat df = new DecimalFormat("#.##");

        String height = df.format(PlayerDataUtils.getPlayerHeight(player));
        String blockReach = df.format(PlayerDataUtils.getPlayerBlockReach(player));
        String entityReach = df.format(PlayerDataUtils.getPlayerEntityReach(player));
        // Walk speed relative to the default of 0.2
        String walkSpeed = df.format(player.getWalkSpeed() / 0.2) + "×";

        String jumpBoost = "1.0×";
        if (player.hasPotionEffect(PotionEffectType.JUMP_BOOST)) {
            // findFirst over active effects picks the jump boost amplifier. orElse(0) covers the
            // effect vanishing between the two calls.
            int amp = player.getActivePotionEffects().stream()
                    .filter(e -> e.getType().equals(PotionEffectType.JUMP_BOOST))
                    .findFirst()
                    .map(PotionEffect::getAmplifier)
                    .orElse(0);
            // Each jump boost level adds 0.5× to the multiplier
            jumpBoost = df.format(1.0 + 0.5 * (amp + 1)) + "×";
        }

        String stepHeight = "N/A";
        try {
            // Any exception, such as a NullPointerException when getAttribute returns null, leaves
            // the text as "N/A".
            stepHeight = df.format(player.getAttribute(Attribute.STEP_HEIGHT).getValue());
        } catch (Exception ignored) {}

        double scaleVal = ScaleUtils.getCurrentScale(player);
        String scale = df.format(scaleVal) + "×";

        // The configured maximum height limit, with 10.0 used when the key is missing.
        double maxSize = PlayerAttributeAdjuster.getPlugin().getConfig().getDouble("block-height-limit.max", 10.0);
        String maxSizeStr = df.format(maxSize);

        MessageUtils.onInfoMessage(sender, player.getName(),
                height, blockReach, entityReach, jumpBoost, walkSpeed, stepHeight, scale, maxSizeStr);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("adjustplayers")) {
            if (args.length == 1) {
                List<String> options = new ArrayList<>();
                options.add("help");
                // reload is suggested only to senders who could run it. help is always offered.
                if (sender.hasPermission("playerattributeadjuster.reload") || sender.isOp()) {
                    options.add("reload");
                }
                return filter(args[0], options);
            }
            return Collections.emptyList();
        }

        if (command.getName().equalsIgnoreCase("adjustplayer")) {
            if (args.length == 1) {
                List<String> names = new ArrayList<>(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
                names.add("all");
                return filter(args[0], names);
            }

            if (args.length == 2) {
                // The attribute position also offers info, which is only valid as the final word.
                return filter(args[1], List.of("scale", "reach", "jump", "step", "info"));
            }

            // Value hints are skipped after info, because that form ends at two arguments.
            if (args.length == 3 && !args[1].equalsIgnoreCase("info")) {
                return filter(args[2], List.of("0.5", "1", "1.5", "2", "2.5", "default"));
            }
        }

        return Collections.emptyList();
    }

    /**
     * Same case-insensitive prefix filter as in /adjust. Order and casing are kept, and empty
     * input returns all options.
     */
    private List<String> filter(String input, List<String> options) {
        String lower = input.toLowerCase();
        List<String> result = new ArrayList<>();
        for (String opt : options) {
            if (opt.toLowerCase().startsWith(lower)) result.add(opt);
        }
        return result;
    }
}
