// Stand-in for Paper 1.21.4's org.bukkit.inventory.Inventory.
package org.bukkit.inventory;

public interface Inventory {

    void setItem(int index, ItemStack item);

    ItemStack getItem(int index);

    void clear();

    InventoryHolder getHolder();
}
