/*
 * Delivers a player's pending votes through the vote service as soon as the player joins.
 */
package dev.encore.minecraft;

import dev.encore.Encore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/** Replays offline votes the moment the player joins. */
public final class JoinListener implements Listener {

    private final Encore plugin;

    public JoinListener(Encore plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.voteService().deliverPending(event.getPlayer());
    }
}
