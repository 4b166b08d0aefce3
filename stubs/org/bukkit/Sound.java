// Stand-in for Bukkit's Sound: the sounds that Encore plays.
package org.bukkit;

public enum Sound { ENTITY_ITEM_BREAK, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP }
