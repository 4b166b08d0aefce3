// Stand-in for Bukkit's HumanEntity: the type of whoever clicks an inventory.
package org.bukkit.entity;

public interface HumanEntity {}
