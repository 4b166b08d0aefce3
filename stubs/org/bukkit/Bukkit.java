// Stand-in for Bukkit's static entry point: the calls that Encore makes, on the console server.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.util.Collection;

import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    /**
     * Replaces any server already set, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server running) { server = running; }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static void broadcast(Component message) { server.broadcast(message); }
    public static void dispatchCommand(CommandSender sender, String command) { server.dispatchCommand(sender, command); }
    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static GlobalRegionScheduler getGlobalRegionScheduler() { return server.getGlobalRegionScheduler(); }
}
