// Stand-in for Bukkit's ClickType: the kinds of click the console makes.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, DOUBLE_CLICK }
