// Stand-in for Paper 1.21.4's org.bukkit.inventory.InventoryView.
package org.bukkit.inventory;

public interface InventoryView {

    /**
     * The opened menu, or the player's own inventory while no menu is open.
     */
    Inventory getTopInventory();
}
