// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final boolean shiftClick;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean shiftClick, ItemStack cursor) {
        super(view);
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
        this.cursor = cursor;
    }

    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return shiftClick; }
    public ItemStack getCursor() { return cursor; }
}
