// Stand-in for Bukkit's World: dropped items are printed.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Server server;

    public World(Server server) { this.server = server; }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("world", Component.text("dropped " + item + " at " + location));
    }
}
