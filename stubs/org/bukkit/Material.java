// Stand-in for Bukkit's Material: the items that Encore and its config name, and a few to vote with.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, DIAMOND, EMERALD, FIREWORK_ROCKET,
    GOLD_INGOT, IRON_INGOT, NETHER_STAR;

    public boolean isAir() { return this == AIR; }
}
