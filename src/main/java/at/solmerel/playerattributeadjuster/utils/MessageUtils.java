/*
 * Builds the plugin's chat, action-bar and GUI text from the messages configuration. Each method
 * looks up a path through getMessage or getMessageList, using a fallback written in the code when
 * the path is missing. It then fills {placeholders} through replace and turns '&' color codes into
 * colors through formatMessage before sending or returning the text. Many messages first try a
 * nested path with a null fallback, then an older flat path with the built-in text. The
 * configuration is fetched again on every call, so after reload() the next message already uses
 * the new text.
 */
package at.solmerel.playerattributeadjuster.utils;

import at.solmerel.playerattributeadjuster.PlayerAttributeAdjuster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MessageUtils {

    /**
     * A null message becomes an empty string before '&' codes are translated, so "&aDone" comes
     * out as green "Done". The result is the same whichever sender is passed.
     */
    public static String formatMessage(CommandSender sender, String message) {
        return ChatColor.translateAlternateColorCodes('&', message == null ? "" : message);
    }

    /**
     * Not cached: each lookup asks the plugin for its current messages configuration, which is why
     * reload() needs no local state reset.
     */
    private static FileConfiguration getMessages() {
        return PlayerAttributeAdjuster.getPlugin().getMessagesConfig();
    }

    /**
     * Returns the fallback when the path is absent. Callers pass null as the fallback to detect a
     * missing key and then try an older path.
     */
    private static String getMessage(String path, String fallback) {
        return getMessages().getString(path, fallback);
    }

    /**
     * An empty list counts the same as a missing one, so a path holding only [] still falls back.
     */
    private static List<String> getMessageList(String path, List<String> fallback) {
        List<String> list = getMessages().getStringList(path);
        return list == null || list.isEmpty() ? fallback : list;
    }

    /**
     * Replacements come as alternating key, value pairs, applied left to right. With ("Hi
     * {target}", "{target}", "PlayerOne") the result is "Hi PlayerOne". The loop condition i + 1 <
     * length drops an unpaired trailing key. A null value is inserted as an empty string, and a
     * null raw text becomes empty. Because pairs run in order, a value that contains a later key
     * is itself replaced.
     */
    private static String replace(String raw, String... replacements) {
        String result = raw == null ? "" : raw;
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            String key = replacements[i];
            String value = replacements[i + 1];
            result = result.replace(key, value == null ? "" : value);
        }
        return result;
    }

    /**
     * Only asks the plugin to reload; every getter below reads through getMessages, so the new
     * text is picked up on the next call.
     */
    public static void reload() {
        PlayerAttributeAdjuster.getPlugin().reloadMessagesConfig();
    }

    /**
     * Paths are read under "gui." via resolveGuiPath; the console sender is only an argument to
     * formatMessage.
     */
    public static String guiText(String path, String fallback) {
        return formatMessage(PlayerAttributeAdjuster.getPlugin().getServer().getConsoleSender(), getMessage(resolveGuiPath(path), fallback));
    }

    /**
     * Placeholders are filled before color translation, so '&' codes inside replacement values are
     * colored too.
     */
    public static String guiText(String path, String fallback, String... replacements) {
        String raw = getMessage(resolveGuiPath(path), fallback);
        return formatMessage(PlayerAttributeAdjuster.getPlugin().getServer().getConsoleSender(), replace(raw, replacements));
    }

    /**
     * A missing or empty list yields an empty result, not the fallback of any other path.
     */
    public static List<String> guiList(String path) {
        List<String> lines = getMessageList(resolveGuiPath(path), Collections.emptyList());
        return formatList(lines);
    }

    /**
     * Each line gets the same replacements and is then colored, keeping the order of the
     * configured list.
     */
    public static List<String> guiList(String path, String... replacements) {
        List<String> lines = getMessageList(resolveGuiPath(path), Collections.emptyList());
        List<String> result = new ArrayList<>();
        for (String line : lines) {
            result.add(formatMessage(PlayerAttributeAdjuster.getPlugin().getServer().getConsoleSender(), replace(line, replacements)));
        }
        return result;
    }

    /**
     * "title" becomes "gui.title", while "gui.title" is left as is, so callers may pass either
     * form.
     */
    private static String resolveGuiPath(String path) {
        return path.startsWith("gui.") ? path : "gui." + path;
    }

    private static List<String> formatList(List<String> lines) {
        List<String> result = new ArrayList<>();
        for (String line : lines) {
            result.add(formatMessage(PlayerAttributeAdjuster.getPlugin().getServer().getConsoleSender(), line));
        }
        return result;
    }

    public static void onHelpMessage(CommandSender sender) {

        // Three sources are tried in order: commands.help.lines, then help-command-lines, then a
        // single built-in line.
        List<String> lines = getMessages().getStringList("commands.help.lines");
        if (lines == null || lines.isEmpty()) {
            lines = getMessages().getStringList("help-command-lines");
        }
        if (lines == null || lines.isEmpty()) {
            lines = Collections.singletonList("&e{name} &7v{version} &8by &f{author}");
        }
        for (String line : lines) {
            // {name} and {version} come from the plugin description; {author} is the first listed
            // author, or "Unknown" when that list is empty.
            line = replace(line, "{name}", PlayerAttributeAdjuster.getPlugin().getDescription().getName(), "{version}", PlayerAttributeAdjuster.getPlugin().getDescription().getVersion(), "{author}", PlayerAttributeAdjuster.getPlugin().getDescription().getAuthors().isEmpty() ? "Unknown" : PlayerAttributeAdjuster.getPlugin().getDescription().getAuthors().get(0));
            sender.sendMessage(formatMessage(sender, line));
        }
    }

    public static void onInfoMessage(CommandSender sender, String playerName, String height, String blockReach, String entityReach, String jumpBoost, String walkSpeed, String stepHeight, String scale, String maxSize) {

        // Limits come from the main config, not the messages file; getDouble yields 0.0 for a
        // missing path, shown as "0.0".
        var config = PlayerAttributeAdjuster.getPlugin().getConfig();
        // Same three-step lookup as the help text: commands.info.lines, then info-message, then
        // the built-in block below.
        List<String> lines = getMessages().getStringList("commands.info.lines");
        if (lines == null || lines.isEmpty()) {
            lines = getMessages().getStringList("info-message");
        }
        if (lines == null || lines.isEmpty()) {
            lines = List.of(
                    "&7&m-------------&r &e&l{player} &7&m-------------",
                    "&7Height: &e{height} blocks &8(min {min-height} / max {max-height})",
                    "&7Block Reach: &e{block-reach} blocks &8(min {min-block-reach} / max {max-block-reach})",
                    "&7Entity Reach: &e{entity-reach} blocks &8(min {min-entity-reach} / max {max-entity-reach})",
                    "&7Jump Boost: &e{jump} &8(min {min-jump} / max {max-jump})",
                    "&7Walk Speed: &e{walk-speed}",
                    "&7Step Height: &e{step-height} &8(min {min-step} / max {max-step})",
                    "&7Size Scale: &e{scale} &8(min {min-scale} / max {max-scale})",
                    "&7&m------------------------------------------");
        }
        for (String line : lines) {
            // The attribute values arrive as strings already formatted by the caller. {player} and
            // {target} both take the player name. {min-scale}/{max-scale} read the same
            // block-height-limit keys as height, and {min-jump} reads multipliers.jump.base. A
            // limit of 2.5 is printed by String.valueOf as "2.5".
            line = replace(line,
                    "{player}", playerName,
                    "{target}", playerName,
                    "{height}", height,
                    "{block-reach}", blockReach,
                    "{entity-reach}", entityReach,
                    "{jump}", jumpBoost,
                    "{walk-speed}", walkSpeed,
                    "{step-height}", stepHeight,
                    "{scale}", scale,
                    "{max-size}", maxSize,
                    "{min-height}", String.valueOf(config.getDouble("block-height-limit.min")),
                    "{max-height}", String.valueOf(config.getDouble("block-height-limit.max")),
                    "{min-scale}", String.valueOf(config.getDouble("block-height-limit.min")),
                    "{max-scale}", String.valueOf(config.getDouble("block-height-limit.max")),
                    "{min-block-reach}", String.valueOf(config.getDouble("block-reach-limit.min")),
                    "{max-block-reach}", String.valueOf(config.getDouble("block-reach-limit.max")),
                    "{min-entity-reach}", String.valueOf(config.getDouble("entity-reach-limit.min")),
                    "{max-entity-reach}", String.valueOf(config.getDouble("entity-reach-limit.max")),
                    "{min-jump}", String.valueOf(config.getDouble("multipliers.jump.base")),
                    "{max-jump}", String.valueOf(config.getDouble("jump-limit.max")),
                    "{min-step}", String.valueOf(config.getDouble("step-height-limit.min")),
                    "{max-step}", String.valueOf(config.getDouble("step-height-limit.max")));
            sender.sendMessage(formatMessage(sender, line));
        }
    }

    public static void onNoPermission(CommandSender sender, String permission) {

        // The general.* messages use a single path with an inline fallback and no older path.
        String raw = getMessage("general.no-permission", "&cYou don't have permission. Required: {permission}");
        sender.sendMessage(formatMessage(sender, replace(raw, "{permission}", permission)));
    }

    public static void onWrongUsage(CommandSender sender, String usage) {

        String raw = getMessage("general.wrong-usage", "&cUsage: {usage}");
        sender.sendMessage(formatMessage(sender, replace(raw, "{usage}", usage)));
    }

    public static void onOnlyPlayers(CommandSender sender) {

        sender.sendMessage(formatMessage(sender, getMessage("general.only-players", "&cOnly players can use this command.")));
    }

    public static void onPlayerNotFound(CommandSender sender, String target) {

        String raw = getMessage("general.player-not-found", "&cPlayer not found: &f{target}");
        // Both {player} and {target} are filled, so templates may use either name.
        sender.sendMessage(formatMessage(sender, replace(raw, "{player}", target, "{target}", target)));
    }

    public static void onTargetExempt(CommandSender sender, String target) {

        String raw = getMessage("general.target-exempt", "&eSkipped exempt player: &f{target}");
        sender.sendMessage(formatMessage(sender, replace(raw, "{player}", target, "{target}", target)));
    }

    public static void onConfigReloaded(CommandSender sender) {

        sender.sendMessage(formatMessage(sender, getMessage("general.config-reloaded", "&aConfig and messages reloaded.")));
    }

    public static void onUnknownError(CommandSender sender) {

        sender.sendMessage(formatMessage(sender, getMessage("general.unknown-error", "&cAn unknown error occurred.")));
    }

    public static void onInvalidNumber(CommandSender sender, String input) {

        String raw = getMessage("general.invalid-number", "&cInvalid number: &f{input}");
        // The rejected input fills both {input} and {value}.
        sender.sendMessage(formatMessage(sender, replace(raw, "{input}", input, "{value}", input)));
    }

    public static void onUnknownAttribute(CommandSender sender, String attribute) {

        String raw = getMessage("general.unknown-attribute", "&cUnknown attribute: &f{attribute}");
        sender.sendMessage(formatMessage(sender, replace(raw, "{attribute}", attribute)));
    }

    public static void onPlayerMustBeOnline(CommandSender sender) {

        sender.sendMessage(formatMessage(sender, getMessage("general.player-must-be-online", "&cThat player must be online.")));
    }

    public static void onScaledSelf(CommandSender sender, double value) {

        // A null fallback makes the nested path return null when absent; only then is the older
        // flat path read, with the built-in text as the last resort. A value of 1.5 is shown as
        // "1.5".
        String raw = getMessage("attributes.scale.self", null);
        if (raw == null) {
            raw = getMessage("attributes.scaled-self", "&aYou have adjusted yourself to &f{value}&a.");
        }
        sender.sendMessage(formatMessage(sender, replace(raw, "{value}", String.valueOf(value))));
    }

    public static void onScaledOther(CommandSender sender, double value, String target) {

        String raw = getMessage("attributes.scale.other", null);
        if (raw == null) {
            raw = getMessage("attributes.scaled-other", "&aYou have adjusted &f{target}&a to &f{value}&a.");
        }
        // The target name fills {player} and {target}; the value is inserted unrounded via
        // String.valueOf.
        sender.sendMessage(formatMessage(sender, replace(raw, "{player}", target, "{target}", target, "{value}", String.valueOf(value))));
    }

    public static void onScaledAll(CommandSender sender, double value) {

        String raw = getMessage("attributes.scale.all", null);
        if (raw == null) {
            raw = getMessage("attributes.scaled-all", "&aYou have adjusted all players to &f{value}&a.");
        }
        sender.sendMessage(formatMessage(sender, replace(raw, "{value}", String.valueOf(value))));
    }

    /**
     * Sent to the player whose limits were bypassed, with both bounds shown as raw doubles.
     */
    public static void onBypassed(Player player, double min, double max) {

        String raw = getMessage("attributes.scale.bypassed", null);
        if (raw == null) {
            raw = getMessage("attributes.on-bypassed", "&aBypassed limits (min: {min}, max: {max}).");
        }
        player.sendMessage(formatMessage(player, replace(raw, "{min}", String.valueOf(min), "{max}", String.valueOf(max))));
    }

    /**
     * Sent when a value falls outside min..max; 0.5 and 3.0 print as "0.5" and "3.0".
     */
    public static void onInvalidScale(Player player, double min, double max) {

        String raw = getMessage("attributes.scale.invalid", null);
        if (raw == null) {
            raw = getMessage("attributes.invalid-scale", "&cValue must be between {min} and {max}");
        }
        player.sendMessage(formatMessage(player, replace(raw, "{min}", String.valueOf(min), "{max}", String.valueOf(max))));
    }

    public static void onReachSet(Player player, double value) {

        String raw = getMessage("attributes.reach.self", null);
        if (raw == null) {
            raw = getMessage("attributes.reach-self", "&aYour reach is now &e{value}");
        }
        player.sendMessage(formatMessage(player, replace(raw, "{value}", String.valueOf(value))));
    }

    /**
     * The name is read from the Player object for both {player} and {target}.
     */
    public static void onReachSetOther(CommandSender sender, Player target, double value) {

        String raw = getMessage("attributes.reach.other", null);
        if (raw == null) {
            raw = getMessage("attributes.reach-other", "&aSet &e{target}&a's reach to &e{value}");
        }
        sender.sendMessage(formatMessage(sender, replace(raw,
                "{player}", target.getName(),
                "{target}", target.getName(),
                "{value}", String.valueOf(value))));
    }

    public static void onJumpSet(Player player, double value) {

        String raw = getMessage("attributes.jump.self", null);
        if (raw == null) {
            raw = getMessage("attributes.jump-self", "&aYour jump height is now &e{value}");
        }
        player.sendMessage(formatMessage(player, replace(raw, "{value}", String.valueOf(value))));
    }

    public static void onJumpSetOther(CommandSender sender, Player target, double value) {

        String raw = getMessage("attributes.jump.other", null);
        if (raw == null) {
            raw = getMessage("attributes.jump-other", "&aSet &e{target}&a's jump to &e{value}");
        }
        sender.sendMessage(formatMessage(sender, replace(raw,
                "{player}", target.getName(),
                "{target}", target.getName(),
                "{value}", String.valueOf(value))));
    }

    public static void onStepSet(Player player, double value) {

        String raw = getMessage("attributes.step.self", null);
        if (raw == null) {
            raw = getMessage("attributes.step-self", "&aYour step height is now &e{value}");
        }
        player.sendMessage(formatMessage(player, replace(raw, "{value}", String.valueOf(value))));
    }

    public static void onStepSetOther(CommandSender sender, Player target, double value) {

        String raw = getMessage("attributes.step.other", null);
        if (raw == null) {
            raw = getMessage("attributes.step-other", "&aSet &e{target}&a's step height to &e{value}");
        }
        sender.sendMessage(formatMessage(sender, replace(raw,
                "{player}", target.getName(),
                "{target}", target.getName(),
                "{value}", String.valueOf(value))));
    }

    /**
     * The target is passed as a name string, not a Player, so it works without a player object.
     */
    public static void onProfileReset(CommandSender sender, String target) {

        String raw = getMessage("attributes.profile.reset", null);
        if (raw == null) {
            raw = getMessage("attributes.profile-reset", "&aReset attribute profile for &e{target}");
        }
        sender.sendMessage(formatMessage(sender, replace(raw, "{player}", target, "{target}", target)));
    }

    public static void sendActionBarPreview(Player viewer, String label, String value, Player target) {

        // A configured gui.feedback.preview serves both cases; without it, the self or other
        // template is chosen by comparing viewer and target.
        String raw = getMessage("gui.feedback.preview", null);
        if (raw == null) {
            raw = viewer.equals(target)
                    ? getMessage("gui.feedback.preview-self", "&a{label} &7→ &f{value}")
                    : getMessage("gui.feedback.preview-other", "&a{label} &7→ &f{value} &8for &e{target}");
        }
        // {target-suffix} is empty when viewers preview themselves, otherwise " §8for §e" plus the
        // name. Its '§' codes pass formatMessage unchanged, since only '&' is translated.
        viewer.sendActionBar(formatMessage(viewer, replace(raw,
                "{label}", label,
                "{value}", value,
                "{player}", target.getName(),
                "{target}", target.getName(),
                "{target-suffix}", viewer.equals(target) ? "" : " §8for §e" + target.getName())));
    }

    public static void sendActionBarFailure(Player viewer, String message) {

        // Only {message} is filled; the text is sent to the action bar, not to chat.
        String raw = getMessage("gui.feedback.failure", "&c{message}");
        viewer.sendActionBar(formatMessage(viewer, replace(raw, "{message}", message)));
    }

    public static String getGuiTargetOfflineMessage() {

        // The inner lookup is the fallback of the outer one, so gui.errors.* wins, then
        // gui.feedback.*, then the built-in text. These getters return text without color
        // translation.
        return getMessage("gui.errors.target-offline", getMessage("gui.feedback.target-left", "That player is no longer online."));
    }

    public static String getGuiCurrentTargetOfflineMessage() {

        return getMessage("gui.errors.current-target-offline", getMessage("gui.feedback.target-offline", "Target player is no longer online."));
    }

    public static String getGuiSelectorDeniedMessage() {

        return getMessage("gui.errors.selector-denied", getMessage("gui.feedback.selector-denied", "You cannot open the player selector."));
    }

    public static String getGuiMissingAttributePermissionMessage(String attribute) {

        // The same two-level lookup, after which {attribute} is filled; the result is also
        // returned without '&' translation.
        String raw = getMessage("gui.errors.missing-attribute-permission", getMessage("gui.feedback.missing-permission", "Missing permission for {attribute}."));
        return replace(raw, "{attribute}", attribute);
    }
}
