// Stand-in for Bukkit's Player: an online player of the console server; ops hold every permission.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends OfflinePlayer implements CommandSender, HumanEntity {

    private final Server server;
    private final Inventory inventory = new Inventory(null, 36, "inventory");
    private boolean op;
    private InventoryView openView;

    public Player(Server server, String name) {
        super(name);
        this.server = server;
    }

    @Override public void sendMessage(Component message) { server.print(getName(), message); }
    @Override public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }

    public Inventory getInventory() { return inventory; }
    public World getWorld() { return server.getWorld(); }
    /**
     * A fixed point for every player.
     */
    public Location getLocation() { return new Location(0, 64, 0); }
    /**
     * Ignores the retired callback and hands the task null in place of Paper's ScheduledTask.
     */
    public EntityScheduler getScheduler() { return (plugin, task, retired) -> server.schedule(() -> task.accept(null)); }
    /**
     * Plays nothing: the body is empty.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    public void openInventory(Inventory top) {
        openView = new InventoryView(top, this);
        server.print(getName(), Component.text("opened " + top.getTitle()));
    }

    public InventoryView getOpenInventory() { return openView; }
}
