// Stand-in for Paper 1.21.4's org.bukkit.event.inventory.InventoryClickEvent: a slot of an open view was clicked.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {

    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final Inventory clickedInventory;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, Inventory clickedInventory, int rawSlot, ClickType click) {
        this.whoClicked = whoClicked;
        this.view = view;
        // Taken as given here, while Bukkit works out the clicked inventory from the view and the
        // raw slot.
        this.clickedInventory = clickedInventory;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    /**
     * The top inventory of the view.
     */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
