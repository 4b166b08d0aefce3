/*
 * Records each incoming vote against a player's stored data and advances the streak through
 * StreakMath.projected. If the voter is online, the vote reward is granted on the player's thread;
 * otherwise it is counted as pending until deliverPending pays it out. Every vote also raises a
 * shared party counter under partyLock, and reaching the configured threshold resets the counter
 * and rewards everyone online. Player data is found by live player, then by the name index, then
 * by Bukkit's offline lookup, and each change ends with plugin.saveAsync.
 */
package dev.encore.service;

import dev.encore.Encore;
import dev.encore.config.EncoreConfig;
import dev.encore.data.VoteRepository;
import dev.encore.domain.PlayerVoteData;
import dev.encore.domain.RewardSpec;
import dev.encore.integration.EconomyHook;
import dev.encore.util.Sync;
import dev.encore.util.Text;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Core vote logic. Party vote counting is synchronized; rewards for online
 * voters and party rewards are granted through {@link Sync} on the player's thread.
 */
public final class VoteService {

    private final Encore plugin;
    private final EncoreConfig config;
    private final VoteRepository repository;
    private final EconomyHook economy;

    /**
     * Guards the read-modify-write of the stored party count, so two concurrent votes cannot read
     * the same value and lose an increment.
     */
    private final Object partyLock = new Object();

    public VoteService(Encore plugin, EncoreConfig config, VoteRepository repository, EconomyHook economy) {
        this.plugin = plugin;
        this.config = config;
        this.repository = repository;
        this.economy = economy;
    }

    /** Process a single vote. */
    public void processVote(String username) {
        if (username == null || username.isEmpty()) {
            return;
        }

        Player voter = Bukkit.getPlayerExact(username);
        PlayerVoteData data = resolve(username, voter);

        LocalDate today = LocalDate.now();
        // Only the first vote on a calendar date moves the streak and the date; a repeat vote that
        // day still reaches addVote, rewards and the party count.
        if (!today.equals(data.getLastVoteDate())) {
            // The streak continues only if the last vote was within
            // streak-reset-hours / 24 days; otherwise a fresh streak starts.
            long windowDays = config.getStreakResetHours() / 24L;
            // Integer division rounds the window down: with streak-reset-hours 36, windowDays is
            // 1, so a vote two days after the last resets to 1; with 48 it is 2 and the same vote
            // continues the streak.
            data.setCurrentStreak(StreakMath.projected(
                    data.getCurrentStreak(), data.getLastVoteDate(), today, windowDays));
            data.setLastVoteDate(today);
        }
        data.addVote();

        RewardSpec reward = config.getVoteReward();
        if (voter != null) {
            // Copied into a final local because the lambda needs an effectively final value, read
            // when the vote is processed.
            final int streak = data.getCurrentStreak();
            Sync.toPlayer(plugin, voter, () -> {
                grant(voter, reward);
                plugin.send(voter, "vote-received",
                        "%player%", voter.getName(), "%streak%", String.valueOf(streak));
            });
        } else {
            // The reward is not granted now; deliverPending later grants one reward for each
            // pending vote.
            data.addPendingVote();
        }

        if (config.isVoteBroadcast()) {
            // The name comes from the vote source, so its tags are escaped before parsing.
            Sync.global(plugin, () -> Bukkit.broadcast(Text.of(
                    config.message("prefix") + replacePlayer(config.message("vote-broadcast"),
                            MiniMessage.miniMessage().escapeTags(username)))));
        }

        // Runs for every vote, online or offline, after the voter's own reward is handled.
        incrementParty();
        plugin.saveAsync();
    }

    /** Deliver rewards earned while a player was offline. */
    public void deliverPending(Player player) {
        // Keep the name index current so later offline votes resolve by name.
        PlayerVoteData data = repository.get(player.getUniqueId());
        repository.indexName(player.getUniqueId(), player.getName());
        data.setLastName(player.getName());
        int pending = data.getPendingVotes();
        // Zero or fewer pending votes returns before any grant, message or save, after the name
        // index has been refreshed.
        if (pending <= 0) return;

        RewardSpec reward = config.getVoteReward();
        for (int i = 0; i < pending; i++) {
            grant(player, reward);
        }
        // Reset only after all grants so the saved count matches what was paid.
        data.setPendingVotes(0);
        plugin.send(player, "pending-delivered", "%count%", String.valueOf(pending));
        plugin.saveAsync();
    }

    /** Fires the party reward immediately without changing the party vote count. */
    public void forceParty() {
        triggerParty();
    }

    private void incrementParty() {
        if (!config.isPartyEnabled()) return;
        boolean fire = false;
        synchronized (partyLock) {
            int next = repository.getPartyVotes() + 1;
            // With 10 needed and 9 stored, next is 10, so the counter returns to 0 and the party
            // fires; >= also fires at once if the threshold is lowered below the stored count.
            if (next >= config.getPartyVotesNeeded()) {
                repository.setPartyVotes(0);
                fire = true;
            } else {
                repository.setPartyVotes(next);
            }
        }
        // Called outside the synchronized block, so scheduling the party never holds partyLock.
        if (fire) triggerParty();
    }

    private void triggerParty() {
        RewardSpec reward = config.getPartyReward();
        String broadcast = config.getPartyBroadcast();
        // The broadcast and the online-player loop run on the global task; each recipient's grant
        // is then scheduled on that player's own thread.
        Sync.global(plugin, () -> {
            if (broadcast != null && !broadcast.isEmpty()) {
                Bukkit.broadcast(Text.of(broadcast));
            }
            for (Player recipient : Bukkit.getOnlinePlayers()) {
                Sync.toPlayer(plugin, recipient, () -> grant(recipient, reward));
            }
        });
    }

    private PlayerVoteData resolve(String username, Player online) {
        if (online != null) {
            PlayerVoteData data = repository.get(online.getUniqueId());
            data.setLastName(online.getName());
            repository.indexName(online.getUniqueId(), online.getName());
            return data;
        }
        // Offline voters already seen are found through the name index without a Bukkit lookup.
        PlayerVoteData indexed = repository.getByName(username);
        if (indexed != null) return indexed;
        // Last resort (not online and not in the index):
        // resolve the name through Bukkit's offline player lookup.
        UUID uuid = Bukkit.getOfflinePlayer(username).getUniqueId();
        PlayerVoteData data = repository.get(uuid);
        data.setLastName(username);
        repository.indexName(uuid, username);
        return data;
    }

    private void grant(Player player, RewardSpec reward) {
        economy.deposit(player, reward.getMoney());
        // Clones each configured stack so the items in the RewardSpec are not handed to the
        // inventory themselves.
        ItemStack[] items = reward.getItems().stream().map(ItemStack::clone).toArray(ItemStack[]::new);
        Map<Integer, ItemStack> leftovers = player.getInventory().addItem(items);
        // Items that don't fit are dropped at the player's feet.
        int dropped = 0;
        for (ItemStack leftover : leftovers.values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover);
            dropped += leftover.getAmount();
        }
        if (dropped > 0) {
            player.sendMessage(Text.of("<yellow>Your inventory was full; "
                    + dropped + " reward item(s) were dropped at your feet."));
        }
        for (String command : reward.getCommands()) {
            // Commands run as the console, with every %player% replaced by the recipient's current
            // name.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
    }

    private String replacePlayer(String template, String player) {
        return template.replace("%player%", player);
    }
}
