// Stand-in server's console: loads the plug-in jar, enables it and plays the server's part for each line typed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

import static org.bukkit.attribute.Attribute.BLOCK_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.ENTITY_INTERACTION_RANGE;
import static org.bukkit.attribute.Attribute.SCALE;
import static org.bukkit.attribute.Attribute.STEP_HEIGHT;

public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        if (args.length != 1 || !new File(args[0]).isFile()) {
            System.out.println("Usage: Console <plug-in jar>");
            return;
        }
        StandInServer server = new StandInServer(new File("."));
        server.enable(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Lines are not trimmed at the end: "tab /adjust " completes a new, empty word.
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.stripLeading());
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                System.out.println("Cannot read '" + line + "'" + (e instanceof IllegalArgumentException ? ": " + e.getMessage() : ""));
            } catch (RuntimeException e) {
                System.out.println("Error while running '" + line + "': " + e);
            }
            server.tickUntilIdle();
        }
        server.disable();
    }

    private static void run(StandInServer server, String line) {
        if (line.isBlank()) {
            return;
        }
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(server, words[1]));
            case "op", "deop" -> server.setOp(words[1], words[0].equals("op"));
            case "perm" -> server.setPermission(words[1], words[2], true);
            default -> {
                // Unlike a Paper console, where each typed line is itself a console command, a
                // line here starts with a sender, either "console" or an online player's name, and
                // the command follows it with its slash.
                CommandSender sender = words[0].equals("console") ? server.getConsoleSender() : player(server, words[0]);
                String rest = line.substring(words[0].length()).trim();
                if (rest.startsWith("/")) {
                    server.dispatchCommand(sender, rest.substring(1));
                } else if (words[1].equals("tab")) {
                    System.out.println(String.join(", ", server.tabComplete(sender, words[2].substring(1))));
                } else {
                    act(server, (StandInPlayer) sender, words[1], words.length > 2 ? words[2] : "");
                }
            }
        }
    }

    private static void act(StandInServer server, StandInPlayer player, String action, String argument) {
        switch (action) {
            case "click" -> {
                String[] words = argument.split(" ");
                server.click(player, Integer.parseInt(words[0]), words.length > 1 ? ClickType.valueOf(words[1].toUpperCase()) : ClickType.LEFT);
            }
            case "view" -> view(player);
            case "stats" -> System.out.println(player.getName() + ": scale " + player.getAttribute(SCALE).getValue()
                    + ", block reach " + player.getAttribute(BLOCK_INTERACTION_RANGE).getValue()
                    + ", entity reach " + player.getAttribute(ENTITY_INTERACTION_RANGE).getValue()
                    + ", step height " + player.getAttribute(STEP_HEIGHT).getValue()
                    + ", walk speed " + player.getWalkSpeed()
                    + ", jump boost " + player.getActivePotionEffects().stream().map(PotionEffect::getAmplifier)
                            .map(amplifier -> "amplifier " + amplifier).findFirst().orElse("none"));
            case "jump" -> {
                server.move(player, new Vector(0, 0.42, 0), false);
                server.tick();
                System.out.println(player.getName() + "'s upward velocity after a tick: " + player.getVelocity().getY());
                server.move(player, new Vector(0, 0, 0), true);
            }
            case "die" -> server.callEvent(new PlayerDeathEvent(player));
            case "respawn" -> server.callEvent(new PlayerRespawnEvent(player));
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player, argument));
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static void view(StandInPlayer player) {
        StandInInventory top = (StandInInventory) player.getOpenInventory().getTopInventory();
        System.out.println(ChatColor.stripColor(top.getTitle()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                List<String> lore = meta.getLore() == null ? List.of() : meta.getLore();
                System.out.println(ChatColor.stripColor("  " + slot + ": " + meta.getDisplayName()
                        + (lore.isEmpty() ? "" : " | " + String.join(" | ", lore))));
            }
        }
    }

    private static StandInPlayer player(StandInServer server, String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
