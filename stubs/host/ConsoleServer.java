// Stand-in for Paper itself: loads the plug-in from plugin.yml, with Vault, PlaceholderAPI and
// Votifier installed, and reads one console line at a time (see README).
package host;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

    private final PrintStream out;
    private final Server server;
    private final JavaPlugin plugin;
    private final Economy economy = new Economy() {
        private final Map<UUID, Double> balances = new HashMap<>();
        // Vault's depositPlayer returns an EconomyResponse that can report failure; this one
        // returns nothing and always adds.
        @Override public void depositPlayer(OfflinePlayer player, double amount) {
            balances.merge(player.getUniqueId(), amount, Double::sum);
        }
        @Override public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }
    };

    @SuppressWarnings("unchecked")
    public ConsoleServer(File root, PrintStream out) throws Exception {
        this.out = out;
        server = new Server(out);
        Bukkit.setServer(server);
        for (String name : List.of("Vault", "PlaceholderAPI", "Votifier")) {
            server.getPluginManager().addPlugin(name, new Plugin() {});
        }
        // Bukkit's ServicesManager.register also takes the owning plugin and a ServicePriority;
        // this call passes only the type and provider.
        server.getServicesManager().register(Economy.class, economy);

        Map<String, Object> yml;
        try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        ((Map<String, Object>) yml.get("commands")).keySet().forEach(c -> server.addCommand(new Command(c)));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(server, new PluginDescriptionFile(String.valueOf(yml.get("version"))),
            new File(root, "plugins/" + name));
        server.getPluginManager().addPlugin(name, plugin);
        plugin.onEnable();
        out.println("[server] enabled " + name + " " + yml.get("version"));
    }

    /** Runs one line, then the tasks it scheduled; false on stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> {
                    Player player = new Player(server, w[1]);
                    server.join(player);
                    out.println("[server] " + w[1] + " joined");
                    server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> server.quit(w[1]);
                case "op" -> player(w[1]).setOp(true);
                case "as" -> server.dispatchCommand(player(w[1]), rest(line, 2));
                case "votifier" -> server.getPluginManager().callEvent(new VotifierEvent(new Vote(w[1])));
                case "click" -> click(w);
                case "drag" -> {
                    Set<Integer> slots = Arrays.stream(w, 2, w.length).map(Integer::valueOf).collect(Collectors.toSet());
                    interact(w[1], new InventoryDragEvent(player(w[1]).getOpenInventory(), slots));
                }
                case "papi" -> out.println("[papi] " + PlaceholderAPI.setPlaceholders(server.getOfflinePlayer(w[1]), rest(line, 2)));
                case "tab" -> {
                    String[] args = w.length > 2 ? Arrays.copyOfRange(w, 2, w.length) : new String[] {""};
                    out.println("[tab] " + server.getCommand(w[1]).tabComplete(server.getConsoleSender(), w[1], args));
                }
                case "inv" -> inv(player(w[1]));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
            server.runTasks();
        } catch (RuntimeException e) {
            out.println("[server] error: " + e);
        }
        return true;
    }

    public void stop() {
        plugin.onDisable();
        out.println("[server] stopped");
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static String rest(String line, int words) {
        String[] parts = line.trim().split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private void click(String[] w) {
        int i = 3;
        ClickType click = w.length > i && w[i].equals("shift") ? ClickType.SHIFT_LEFT
            : w.length > i && w[i].equals("double") ? ClickType.DOUBLE_CLICK : ClickType.LEFT;
        if (click != ClickType.LEFT) i++;
        ItemStack cursor = new ItemStack(w.length > i ? Material.valueOf(w[i].toUpperCase()) : Material.AIR,
            w.length > i + 1 ? Integer.parseInt(w[i + 1]) : 1);
        interact(w[1], new InventoryClickEvent(player(w[1]).getOpenInventory(), Integer.parseInt(w[2]), click, cursor));
    }

    private void interact(String name, InventoryInteractEvent event) {
        server.getPluginManager().callEvent(event);
        out.println("[" + name + "] " + (event.isCancelled() ? "cancelled" : "allowed"));
    }

    /** Blank-named filler items are left out. */
    private void inv(Player player) {
        String who = "[" + player.getName() + "] ";
        out.println(who + "inventory: " + items(player.getInventory()));
        out.println(who + "balance: " + economy.getBalance(player));
        InventoryView view = player.getOpenInventory();
        if (view != null) out.println(who + "menu " + view.getTopInventory().getTitle() + ": " + items(view.getTopInventory()));
    }

    private static String items(Inventory inventory) {
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && !item.toString().endsWith("\" \"")) items.add(slot + "=" + item);
        }
        return items.isEmpty() ? "empty" : String.join(", ", items);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer console = new ConsoleServer(new File(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && console.run(line); line = in.readLine()) { }
        console.stop();
    }
}
