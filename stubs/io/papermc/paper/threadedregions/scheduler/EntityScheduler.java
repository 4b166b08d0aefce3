// Stand-in for Paper's EntityScheduler: the scheduler of one entity.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public interface EntityScheduler {
    /**
     * Returns void here; Paper's run returns the task, or null when the entity is already retired.
     */
    void run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired);
}
