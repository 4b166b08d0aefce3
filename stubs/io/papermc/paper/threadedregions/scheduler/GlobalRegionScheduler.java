// Stand-in for Paper's GlobalRegionScheduler: queues the task on the console server.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class GlobalRegionScheduler {

    private final Server server;

    public GlobalRegionScheduler(Server server) { this.server = server; }

    public void execute(Plugin plugin, Runnable task) { server.schedule(task); }
}
