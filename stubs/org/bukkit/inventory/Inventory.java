// Stand-in for Bukkit's Inventory: numbered slots; stacks hold up to 64.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    /** Adds to like stacks, then to empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (slots[slot] != null && !slots[slot].isSimilar(items[i])) continue;
                if (slots[slot] == null) {
                    slots[slot] = items[i].clone();
                    slots[slot].setAmount(0);
                }
                // Caps every stack at 64 whatever the material, where Bukkit uses the item's own
                // maximum stack size.
                int moved = Math.min(left, 64 - slots[slot].getAmount());
                slots[slot].setAmount(slots[slot].getAmount() + moved);
                left -= moved;
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftovers.put(i, rest);
            }
        }
        return leftovers;
    }
}
