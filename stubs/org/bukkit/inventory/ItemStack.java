// Stand-in for Bukkit's ItemStack: a material, an amount and the item's meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.copy(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta.copy(); }

    /**
     * Meta is compared by reference, so stacks given equal but separately set meta are not
     * similar, unlike Bukkit, which compares meta contents.
     */
    public boolean isSimilar(ItemStack other) { return type == other.type && Objects.equals(meta, other.meta); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    /** The form that config files keep; meta is not kept. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        Object amount = map.get("amount");
        return new ItemStack(Material.valueOf((String) map.get("type")),
            amount == null ? 1 : ((Number) amount).intValue());
    }

    @Override
    public String toString() {
        String name = meta == null || meta.displayName() == null ? ""
            : " \"" + PlainTextComponentSerializer.plainText().serialize(meta.displayName()) + "\"";
        return type + " x" + amount + name;
    }
}
