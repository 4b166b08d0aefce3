// Stand-in for Bukkit's Server: the state of the console server that host.ConsoleServer drives.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {

    private final PrintStream out;
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final World world = new World(this);
    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "console"; }
        @Override public void sendMessage(Component message) { print("console", message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    public Server(PrintStream out) { this.out = out; }

    public void print(String who, Component message) {
        out.println("[" + who + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void join(Player player) { online.put(player.getName().toLowerCase(Locale.ROOT), player); }
    public void quit(String name) { online.remove(name.toLowerCase(Locale.ROOT)); }
    public void addCommand(Command command) { commands.put(command.getName(), command); }
    public Command getCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
    public void schedule(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public World getWorld() { return world; }
    public CommandSender getConsoleSender() { return console; }
    /** Paper's schedulers all queue their tasks here: the console runs them after each line. */
    public GlobalRegionScheduler getGlobalRegionScheduler() { return (plugin, task) -> schedule(task); }
    /**
     * Queues the task on the console's one queue rather than running it on another thread, and
     * hands it null where Paper passes its ScheduledTask.
     */
    public AsyncScheduler getAsyncScheduler() { return (plugin, task) -> schedule(() -> task.accept(null)); }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, PlainTextComponentSerializer.plainText().serialize(title));
    }

    public Player getPlayerExact(String name) { return online.get(name.toLowerCase(Locale.ROOT)); }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    public Collection<Player> getOnlinePlayers() { return online.values(); }

    public void broadcast(Component message) { print("broadcast", message); }

    /** Runs a plug-in's command; one that no plug-in owns is printed as run by the server. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = getCommand(words[0]);
        if (command == null) {
            out.println("[server] ran: " + commandLine);
            return;
        }
        // The executor's result is dropped, so false prints no usage message as Bukkit's plug-in
        // commands do.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
