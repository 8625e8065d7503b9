package at.solmerel.playerattributeadjuster.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as the player selector and remembers the zero-based page it shows.
 */
public class PlayerSelectorMenuHolder implements InventoryHolder {

    private int page;
    private Inventory inventory;

    public PlayerSelectorMenuHolder(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
