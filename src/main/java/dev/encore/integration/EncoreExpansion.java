package dev.encore.integration;

import dev.encore.Encore;
import dev.encore.domain.PlayerVoteData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion.
 *
 * <p>Placeholders (identifier: {@code encore}):
 * <ul>
 *   <li>{@code %encore_votes%}       — total votes for the player</li>
 *   <li>{@code %encore_streak%}      — current streak</li>
 *   <li>{@code %encore_highest%}     — highest streak ever</li>
 *   <li>{@code %encore_party_current%} — current vote-party meter</li>
 *   <li>{@code %encore_party_needed%}  — votes required per party</li>
 * </ul>
 * </p>
 */
public final class EncoreExpansion extends PlaceholderExpansion {

    private final Encore plugin;

    public EncoreExpansion(Encore plugin) { this.plugin = plugin; }

    @Override public @NotNull String getIdentifier() { return "encore"; }
    @Override public @NotNull String getAuthor()     { return "Rally"; }
    @Override public @NotNull String getVersion()    { return plugin.getDescription().getVersion(); }
    /**
     * Keeps the expansion registered across PlaceholderAPI reloads.
     */
    @Override public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Party placeholders are server-wide, so they are answered before the player null check.
        switch (params.toLowerCase()) {
            case "party_current" -> { return String.valueOf(plugin.repository().getPartyVotes()); }
            case "party_needed"  -> { return String.valueOf(plugin.config().getPartyVotesNeeded()); }
        }
        // Per-player placeholders need a player; without one they resolve to an empty string.
        if (player == null) return "";
        PlayerVoteData data = plugin.repository().get(player.getUniqueId());
        return switch (params.toLowerCase()) {
            case "votes"   -> String.valueOf(data.getTotalVotes());
            case "streak"  -> String.valueOf(data.getCurrentStreak());
            case "highest" -> String.valueOf(data.getHighestStreak());
            // Returning null tells PlaceholderAPI the placeholder is unknown.
            default        -> null;
        };
    }
}
