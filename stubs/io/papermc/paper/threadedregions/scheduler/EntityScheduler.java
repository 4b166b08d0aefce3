// Stand-in for Paper's EntityScheduler: queues the task on the console server.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class EntityScheduler {

    private final Server server;

    public EntityScheduler(Server server) { this.server = server; }

    public void run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        server.schedule(() -> task.accept(null));
    }
}
