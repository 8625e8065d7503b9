/*
 * Pairs an inventory with the UUID of the player whose attributes it shows. The UUID is fixed at
 * construction, while getInventory returns null until setInventory is called, so the inventory is
 * handed back after it is created.
 */
package at.solmerel.playerattributeadjuster.gui;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as an attribute menu and remembers whose attributes it shows.
 */
public class AttributeMenuHolder implements InventoryHolder {

    private final UUID targetUuid;
    private Inventory inventory;

    public AttributeMenuHolder(UUID targetUuid) {
        this.targetUuid = targetUuid;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
