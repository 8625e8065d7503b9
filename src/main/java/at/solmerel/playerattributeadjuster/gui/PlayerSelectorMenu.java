/*
 * Builds a paged 54-slot chest inventory listing online players as heads that show their colored
 * attribute values, with previous, close and next buttons on the bottom row. open creates a
 * PlayerSelectorMenuHolder for the requested page, links it to the inventory and calls refresh.
 * refresh clamps the page to the existing range and writes the clamped page back into the holder.
 * The slot getters expose the layout, and getPlayerSlots hands out a copy so callers can't change
 * the shared array.
 */
package at.solmerel.playerattributeadjuster.gui;

import at.solmerel.playerattributeadjuster.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class PlayerSelectorMenu {

    private static final int INVENTORY_SIZE = 54;
    /**
     * 21 slots: columns two to eight of rows two to four, so each page holds up to 21 players.
     */
    private static final int[] PLAYER_SLOTS = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };
    /**
     * 45, 49 and 53 are the left end, center and right end of the sixth row.
     */
    private static final int PREVIOUS_SLOT = 45;
    private static final int CLOSE_SLOT = 49;
    private static final int NEXT_SLOT = 53;

    private PlayerSelectorMenu() {
    }

    public static void open(Player viewer, int page) {
        PlayerSelectorMenuHolder holder = new PlayerSelectorMenuHolder(page);
        Inventory inventory = Bukkit.createInventory(holder, INVENTORY_SIZE, MessageUtils.guiText("titles.player-selector", "Select Player"));
        holder.setInventory(inventory);
        refresh(inventory, viewer, page);
        viewer.openInventory(inventory);
    }

    public static void refresh(Inventory inventory, Player viewer, int page) {
        // Clearing first keeps a page with fewer players from showing heads left over from the
        // previous page.
        inventory.clear();
        List<Player> players = getSelectablePlayers(viewer);
        // Example: 22 players gives (21)/21 = 1, so two pages (0 and 1); with 0 players (-1)/21
        // truncates to 0, leaving a single empty page. A requested page of 5 then becomes 1, and
        // -1 becomes 0.
        int maxPage = Math.max(0, (players.size() - 1) / PLAYER_SLOTS.length);
        int safePage = Math.max(0, Math.min(page, maxPage));
        // Writing back the clamped page keeps the holder's page equal to the one actually
        // displayed.
        if (inventory.getHolder() instanceof PlayerSelectorMenuHolder holder) {
            holder.setPage(safePage);
        }

        // Page 1 starts at list index 21; the loop stops early once the list runs out.
        int startIndex = safePage * PLAYER_SLOTS.length;
        for (int i = 0; i < PLAYER_SLOTS.length; i++) {
            int playerIndex = startIndex + i;
            if (playerIndex >= players.size()) {
                break;
            }
            inventory.setItem(PLAYER_SLOTS[i], createPlayerItem(viewer, players.get(playerIndex)));
        }

        // The shown page number is one-based. Both arrows are placed on every page, including the
        // first and last.
        String pageStr = String.valueOf(safePage + 1);
        inventory.setItem(PREVIOUS_SLOT, createNavItem(Material.ARROW,
                MessageUtils.guiText("selector.previous-title", "&ePrevious Page"),
                MessageUtils.guiList("selector.previous-lore", "{page}", pageStr)));
        inventory.setItem(CLOSE_SLOT, createNavItem(Material.BARRIER,
                MessageUtils.guiText("selector.close-title", "&cClose"),
                MessageUtils.guiList("selector.close-lore")));
        inventory.setItem(NEXT_SLOT, createNavItem(Material.ARROW,
                MessageUtils.guiText("selector.next-title", "&eNext Page"),
                MessageUtils.guiList("selector.next-lore", "{page}", pageStr)));
    }

    public static List<Player> getSelectablePlayers(Player viewer) {
        // Online players are copied into a new list so it can be sorted by name, ignoring case,
        // before filtering; toList returns an unmodifiable list.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        players.sort(Comparator.comparing(Player::getName, String.CASE_INSENSITIVE_ORDER));
        // The viewer is always kept; other players are kept only if the viewer may open the
        // selector, so without that access the list holds just the viewer.
        return players.stream().filter(target -> canOpenTarget(viewer, target)).toList();
    }

    public static int[] getPlayerSlots() {
        return PLAYER_SLOTS.clone();
    }

    public static int getPreviousSlot() {
        return PREVIOUS_SLOT;
    }

    public static int getCloseSlot() {
        return CLOSE_SLOT;
    }

    public static int getNextSlot() {
        return NEXT_SLOT;
    }

    private static boolean canOpenTarget(Player viewer, Player target) {
        if (viewer.equals(target)) {
            return true;
        }
        return GuiAccess.canOpenSelector(viewer);
    }

    private static ItemStack createPlayerItem(Player viewer, Player target) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        // If no meta is available, a plain player head with no name or lore is returned.
        if (meta != null) {
            meta.setOwningPlayer(target);
            meta.setDisplayName(MessageUtils.guiText("selector.player-title", "&e{target}", "{target}", target.getName()));
            // For the viewer's own head the admin line is empty, so the blank-line filter below
            // can drop it.
            String adminLine = viewer.equals(target) ? "" : MessageUtils.guiText("selector.player-admin-line", "&8Admin target menu");
            List<String> lore = new ArrayList<>();
            for (String line : MessageUtils.guiList(
                    "selector.player-lore",
                    "{scale}",
                    AttributeMenu.coloredValue(AttributeMenu.AttributeType.SCALE, target),
                    "{reach}",
                    AttributeMenu.coloredValue(AttributeMenu.AttributeType.REACH, target),
                    "{jump}",
                    AttributeMenu.coloredValue(AttributeMenu.AttributeType.JUMP, target),
                    "{step}",
                    AttributeMenu.coloredValue(AttributeMenu.AttributeType.STEP, target),
                    "{admin-line}",
                    adminLine
            )) {
                // Lines that are empty or whitespace after substitution are skipped, such as a
                // line holding only {admin-line} on the viewer's own head.
                if (!line.isBlank()) {
                    lore.add(line);
                }
            }
            meta.setLore(lore);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        return item;
    }

    private static ItemStack createNavItem(Material material, String title, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(title);
            meta.setLore(lore);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        return item;
    }
}
