package dev.encore.minecraft;

import com.vexsoftware.votifier.model.VotifierEvent;

import dev.encore.Encore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Thin event layer: unwraps Votifier events and hands the username to the vote service.
 */
public final class VoteListener implements Listener {

    private final Encore plugin;

    public VoteListener(Encore plugin) { this.plugin = plugin; }

    @EventHandler
    public void onVote(VotifierEvent event) {
        var vote = event.getVote();
        // Events without a vote are ignored.
        if (vote == null) return;
        // Only the username is passed on; the service resolves the player, who may be offline.
        plugin.voteService().processVote(vote.getUsername());
    }
}
