/*
 * Starts the vote plugin: onEnable makes sure config.yml exists, loads saved vote data from
 * data.yml, hooks the economy and builds the VoteService and RewardEditor before registering the
 * commands and listeners that call back into them. Commands, listeners and the placeholder
 * expansion get this plugin instance and reach the shared services through its accessors, so every
 * accessor returns null until onEnable has run. onDisable writes the vote data back to the same
 * file.
 */
package dev.encore;

import dev.encore.config.EncoreConfig;
import dev.encore.data.VoteRepository;
import dev.encore.editor.RewardEditor;
import dev.encore.integration.EconomyHook;
import dev.encore.integration.EncoreExpansion;
import dev.encore.minecraft.EncoreCommand;
import dev.encore.minecraft.JoinListener;
import dev.encore.minecraft.VoteCommand;
import dev.encore.minecraft.VoteListener;
import dev.encore.service.VoteService;
import dev.encore.util.Text;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Plugin entry point: creates the services and joins them to the server. */
public final class Encore extends JavaPlugin {

    private EncoreConfig config;
    private VoteRepository repository;
    private VoteService voteService;
    private RewardEditor rewardEditor;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so EncoreConfig's
        // getters find their keys on first start.
        saveDefaultConfig();
        config = new EncoreConfig(this);
        repository = new VoteRepository(new File(getDataFolder(), "data.yml"));
        // Loads before any listener is registered, so the first join or vote already sees the
        // saved totals, names and party meter.
        repository.load();
        EconomyHook economy = new EconomyHook();
        economy.hook(getServer());
        voteService = new VoteService(this, config, repository, economy);
        rewardEditor = new RewardEditor(this);

        VoteCommand voteCommand = new VoteCommand(this);
        getCommand("vote").setExecutor(voteCommand);
        getCommand("votes").setExecutor(voteCommand);
        EncoreCommand encoreCommand = new EncoreCommand(this);
        getCommand("encore").setExecutor(encoreCommand);
        getCommand("encore").setTabCompleter(encoreCommand);

        PluginManager plugins = getServer().getPluginManager();
        plugins.registerEvents(new JoinListener(this), this);
        plugins.registerEvents(rewardEditor, this);
        // Soft dependencies: their classes are only there when the plugin is installed.
        if (plugins.getPlugin("Votifier") != null) plugins.registerEvents(new VoteListener(this), this);
        if (plugins.getPlugin("PlaceholderAPI") != null) new EncoreExpansion(this).register();
    }

    @Override
    public void onDisable() {
        // Stays null when onEnable stopped before creating the repository; there is then nothing
        // loaded to write back.
        if (repository != null) repository.save();
    }

    /** Re-reads config.yml; {@link EncoreConfig} reads the live configuration, so services see it. */
    public void reloadInternals() { reloadConfig(); }

    public void saveAsync() {
        // Runs the save off the calling thread; save is synchronized and writes through a
        // temporary file, so this can overlap the final save in onDisable without both writing at
        // once.
        getServer().getAsyncScheduler().runNow(this, task -> repository.save());
    }

    public VoteService voteService() { return voteService; }
    public RewardEditor rewardEditor() { return rewardEditor; }
    public VoteRepository repository() { return repository; }
    public EncoreConfig config() { return config; }

    /** Sends a configured message with the prefix; replacements come as placeholder, value pairs. */
    public void send(CommandSender sender, String key, String... replacements) {
        String message = config.message(key);
        // Steps through placeholder and value pairs; i + 1 < length drops a trailing unpaired
        // argument, so ("{player}", "Steve", "{x}") replaces only {player}.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        // The prefix is read on each call, so a reloaded prefix shows on the next message.
        sender.sendMessage(Text.of(config.message("prefix") + message));
    }
}
