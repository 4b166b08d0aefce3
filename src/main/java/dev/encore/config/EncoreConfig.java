package dev.encore.config;

import dev.encore.domain.RewardSpec;
import dev.encore.domain.VoteSite;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Typed view of config.yml. Every getter reads the plugin's current configuration, so a
 * reloadConfig() is in force for every service that holds this object.
 */
public final class EncoreConfig {

    private final JavaPlugin plugin;

    public EncoreConfig(JavaPlugin plugin) { this.plugin = plugin; }

    private FileConfiguration yaml() { return plugin.getConfig(); }

    /**
     * A missing key reads as 0 here, and as false in the boolean getters.
     */
    public int getStreakResetHours() { return yaml().getInt("streak-reset-hours"); }

    public boolean isVoteBroadcast() { return yaml().getBoolean("vote-broadcast"); }

    /** A message from the messages section; an unset one is empty. */
    public String message(String key) { return yaml().getString("messages." + key, ""); }

    public RewardSpec getVoteReward() { return reward("vote-reward"); }

    public boolean isPartyEnabled() { return yaml().getBoolean("vote-party.enabled"); }

    public int getPartyVotesNeeded() { return yaml().getInt("vote-party.votes-needed"); }

    public String getPartyBroadcast() { return yaml().getString("vote-party.broadcast", ""); }

    public RewardSpec getPartyReward() { return reward("vote-party.rewards"); }

    public List<VoteSite> getVoteSites() {
        // A site without a name or url gets the text "null", since String.valueOf is given a Java
        // null.
        return yaml().getMapList("vote-sites").stream()
            .map(site -> new VoteSite(String.valueOf(site.get("name")), String.valueOf(site.get("url"))))
            .toList();
    }

    /** Items are the ItemStack list that the reward editor writes under {@code <path>.items}. */
    private RewardSpec reward(String path) {
        // Entries that did not load as an ItemStack are dropped without notice.
        List<ItemStack> items = yaml().getList(path + ".items").stream()
            .filter(ItemStack.class::isInstance).map(ItemStack.class::cast).toList();
        // A missing money reads as 0.0, and missing commands as an empty list.
        return new RewardSpec(yaml().getDouble(path + ".money"), items,
            yaml().getStringList(path + ".commands"));
    }
}
