// Stand-in for Paper 1.21.4's org.bukkit.inventory.ItemFlag.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES
}
