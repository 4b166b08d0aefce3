/*
 * Builds two chest menus for editing the item lists stored under two config paths: a 27-slot root
 * menu that picks the path, and a 54-slot editor whose top 45 slots hold copies of reward items
 * above a row of Back, Save and Clear buttons. Each menu is tagged by its own holder, so onClick
 * tells them apart by the top inventory's holder type, and the editor's holder carries the config
 * path that save writes to. Edits live only in the open inventory until Save copies the non-empty
 * slots into the config, saves it, reloads the plugin and reopens the root menu.
 */
package dev.encore.editor;

import dev.encore.Encore;
import dev.encore.util.Text;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * In-game chest editor for item rewards.
 *
 * Flow: /rally vote edit → pick a reward → put items in a chest-style inventory
 * → save. Clicking a top slot copies the cursor item into it; clicking with an
 * empty cursor clears the slot.
 *
 * <p>Custom inventories use {@link InventoryHolder} to identify themselves; the
 * holder also carries the menu state (what we're editing) so click handlers
 * don't need to look up any global registry.</p>
 */
public final class RewardEditor implements Listener {

    /** Top-level menu: pick which reward to edit. */
    private static final int ROOT_SIZE        = 27;
    /**
     * Raw slots in the three-row root menu; with nine slots per row, 11 and 15 both sit in the
     * middle row.
     */
    private static final int VOTE_REWARD_SLOT = 11;
    private static final int PARTY_REWARD_SLOT = 15;

    /** Edit menu: 54-slot inventory with 45 item slots + a control row. */
    private static final int ITEM_AREA_END = 45;
    /**
     * The control row spans raw slots 45–53: Back is its first slot, Save its middle (45 + 4) and
     * Clear its last.
     */
    private static final int BACK_SLOT     = 45;
    private static final int SAVE_SLOT     = 49;
    private static final int CLEAR_SLOT    = 53;

    /**
     * Each item list is read and written at its path plus ".items", for example
     * vote-party.rewards.items.
     */
    private static final String VOTE_PATH  = "vote-reward";
    private static final String PARTY_PATH = "vote-party.rewards";

    private final Encore plugin;

    public RewardEditor(Encore plugin) {
        this.plugin = plugin;
    }

    /** Entry point — opens the top-level menu. */
    public void open(Player player) {
        // The holder is made first and given the inventory afterwards, because createInventory
        // needs the holder and getInventory must return that same inventory.
        RootHolder holder = new RootHolder();
        Inventory inv = plugin.getServer().createInventory(
            holder, ROOT_SIZE, Text.of("<gradient:#f7971e:#ffd200>RallyVote Editor</gradient>"));
        holder.setInventory(inv);
        // Filler goes in every slot before the two buttons overwrite theirs, so any other click
        // lands on a pane.
        fill(inv, Material.BLACK_STAINED_GLASS_PANE);

        inv.setItem(VOTE_REWARD_SLOT, item(Material.EMERALD,
            "<green><bold>Vote reward",
            "<gray>Items given for every vote.",
            "<yellow>Click to edit."));

        inv.setItem(PARTY_REWARD_SLOT, item(Material.FIREWORK_ROCKET,
            "<gold><bold>Vote party reward",
            "<gray>Items given to everyone online.",
            "<yellow>Click to edit."));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Inventory top = e.getView().getTopInventory();
        InventoryHolder holder = top.getHolder();
        // Clicks by anything that is not a player are ignored in both menus.
        if (!(e.getWhoClicked() instanceof Player player)) return;

        if (holder instanceof RootHolder) {
            // Every click while the root menu is on top is cancelled, including clicks in the
            // player's own inventory; only the two button slots act.
            e.setCancelled(true);
            if (e.getRawSlot() == VOTE_REWARD_SLOT) {
                openItems(player, VOTE_PATH, "Vote reward items");
            } else if (e.getRawSlot() == PARTY_REWARD_SLOT) {
                openItems(player, PARTY_PATH, "Vote party items");
            }
            return;
        }

        if (holder instanceof ItemsHolder state) {
            handleItemsClick(e, player, state);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Drags are cancelled only when at least one raw slot lies in the 45-slot item area, so a
        // drag cannot drop real items there and bypass the copy rule.
        if (e.getView().getTopInventory().getHolder() instanceof ItemsHolder) {
            if (e.getRawSlots().stream().anyMatch(s -> s < ITEM_AREA_END)) {
                e.setCancelled(true);
            }
        }
    }

    /* ------------------------------------------------------------------ */

    private void handleItemsClick(InventoryClickEvent e, Player player, ItemsHolder state) {
        int slot = e.getRawSlot();
        // Raw slots at or past the top size belong to the player's inventory; normal clicks there
        // are allowed, but shift-click and double-click are blocked so they cannot move items
        // into the editor or collect its clones to the cursor.
        if (slot >= e.getView().getTopInventory().getSize()) {
            if (e.isShiftClick() || e.getClick() == ClickType.DOUBLE_CLICK) e.setCancelled(true);
            return;
        }
        // From here every top-slot click is cancelled, so the top inventory changes only through
        // the setItem calls below and the cursor keeps its item.
        e.setCancelled(true);

        if (slot < ITEM_AREA_END) {
            // Copy cursor into slot; an empty cursor clears it.
            ItemStack cursor = e.getCursor();
            // The cursor item is cloned, so the player keeps holding it and the slot gets a
            // separate stack.
            state.getInventory().setItem(slot, cursor.getType().isAir() ? null : cursor.clone());
            player.playSound(player.getLocation(),
                cursor.getType().isAir() ? Sound.ENTITY_ITEM_BREAK : Sound.ENTITY_ITEM_PICKUP,
                0.7f, 1.2f);
            return;
        }

        // Back reopens the root menu without calling save, so changes in this inventory are
        // dropped.
        if (slot == BACK_SLOT) {
            open(player);
        } else if (slot == SAVE_SLOT) {
            // Saving comes before reopening, so the root menu appears after the config is written
            // and reloaded.
            save(state);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.1f);
            player.sendMessage(Text.of("<green>RallyVote item rewards saved and reloaded."));
            open(player);
        } else if (slot == CLEAR_SLOT && e.isShiftClick()) {
            for (int i = 0; i < ITEM_AREA_END; i++) state.getInventory().setItem(i, null);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.7f, 0.8f);
        }
    }

    private void openItems(Player player, String path, String title) {
        ItemsHolder holder = new ItemsHolder(path);
        // Size 54 is the 45 item slots plus the nine-slot control row.
        Inventory inv = plugin.getServer().createInventory(holder, 54, Text.of("<gold>" + title));
        holder.setInventory(inv);

        // A missing list leaves the item area empty.
        List<?> existing = plugin.getConfig().getList(path + ".items");
        if (existing != null) {
            int slot = 0;
            for (Object obj : existing) {
                // The slot index advances only when an ItemStack is placed, so other entries leave
                // no gaps, and entries past 45 stacks are dropped; a list of stack, text, stack
                // fills slots 0 and 1.
                if (obj instanceof ItemStack it && slot < ITEM_AREA_END) {
                    inv.setItem(slot++, it.clone());
                }
            }
        }

        // Panes go in slots 45–53 first; the three buttons then overwrite 45, 49 and 53.
        for (int i = ITEM_AREA_END; i < inv.getSize(); i++) {
            inv.setItem(i, item(Material.BLACK_STAINED_GLASS_PANE, " "));
        }
        inv.setItem(BACK_SLOT, item(Material.ARROW, "<yellow>Back",
            "<gray>Discard unsaved changes."));
        inv.setItem(SAVE_SLOT, item(Material.NETHER_STAR, "<green><bold>Save & reload"));
        inv.setItem(CLEAR_SLOT, item(Material.BARRIER, "<red>Clear all",
            "<gray>Shift-click to confirm."));

        player.openInventory(inv);
        player.sendMessage(Text.of(
            "<gray>Pick up an item, then click a top slot to copy it. "
            + "Click a filled slot with an empty cursor to remove it."));
    }

    private void save(ItemsHolder state) {
        // Empty slots are skipped, so the saved list is compacted: items in slots 0 and 10 save as
        // a two-element list and reopen in slots 0 and 1.
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < ITEM_AREA_END; i++) {
            ItemStack s = state.getInventory().getItem(i);
            if (s != null && !s.getType().isAir()) items.add(s.clone());
        }
        // The whole list at this path is replaced; an empty editor writes an empty list.
        plugin.getConfig().set(state.path() + ".items", items);
        plugin.saveConfig();
        plugin.reloadInternals();
    }

    /**
     * Builds a display stack with a name and zero or more lore lines.
     */
    private ItemStack item(Material material, String name, String... lore) {
        ItemStack it = new ItemStack(material);
        ItemMeta meta = it.getItemMeta();
        meta.displayName(Text.of(name));
        meta.lore(Text.list(List.of(lore)));
        it.setItemMeta(meta);
        return it;
    }

    private void fill(Inventory inv, Material material) {
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, item(material, " "));
    }

    /* ================================================================== */
    /*  Holders                                                           */
    /* ================================================================== */

    /** Top-level menu. Holds nothing — just identifies itself. */
    private static final class RootHolder implements InventoryHolder {
        private Inventory inventory;
        private void setInventory(Inventory inventory) { this.inventory = inventory; }
        @Override public Inventory getInventory() { return inventory; }
    }

    /** Items editor — carries the config path being edited (vote-reward / vote-party.rewards). */
    private static final class ItemsHolder implements InventoryHolder {
        /**
         * The config path the Save button writes to; it is fixed for this editor instance.
         */
        private final String path;
        private Inventory inventory;
        private ItemsHolder(String path) { this.path = path; }
        private String path() { return path; }
        private void setInventory(Inventory inventory) { this.inventory = inventory; }
        @Override public Inventory getInventory() { return inventory; }
    }
}
