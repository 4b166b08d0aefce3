// Stand-in for Bukkit's InventoryHolder: what owns a custom inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
