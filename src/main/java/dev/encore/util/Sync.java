package dev.encore.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Runs work on Paper's region-aware schedulers. */
public final class Sync {

    private Sync() {}

    /** Runs the task on the player's own scheduler; it is dropped if the player has left. */
    public static void toPlayer(Plugin plugin, Player player, Runnable task) {
        // The ScheduledTask handle is ignored, so the task cannot cancel itself; the null retired
        // callback runs nothing.
        player.getScheduler().run(plugin, scheduled -> task.run(), null);
    }

    /** Runs the task on the global region scheduler. */
    public static void global(Plugin plugin, Runnable task) {
        Bukkit.getGlobalRegionScheduler().execute(plugin, task);
    }
}
