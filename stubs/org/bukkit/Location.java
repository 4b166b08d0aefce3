// Stand-in for Bukkit's Location: a point in the console server's one world.
package org.bukkit;

/**
 * Holds no world, yaw or pitch, unlike Bukkit's Location.
 */
public record Location(double x, double y, double z) {}
