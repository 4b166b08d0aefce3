// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final ClickType click;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, ItemStack cursor) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.cursor = cursor;
    }

    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT; }
    public ClickType getClick() { return click; }
    public ItemStack getCursor() { return cursor; }
}
