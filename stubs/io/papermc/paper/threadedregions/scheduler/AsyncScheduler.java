// Stand-in for Paper's AsyncScheduler: queues the task on the console server.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class AsyncScheduler {

    private final Server server;

    public AsyncScheduler(Server server) { this.server = server; }

    public void runNow(Plugin plugin, Consumer<ScheduledTask> task) {
        server.schedule(() -> task.accept(null));
    }
}
