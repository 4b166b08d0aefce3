/*
 * Serves two commands from one executor. The vote command lists each configured vote site with a
 * clickable link, and the votes command shows the sender's total, streak, best streak and, when
 * there are any, pending votes.
 */
package dev.encore.minecraft;

import dev.encore.Encore;
import dev.encore.domain.PlayerVoteData;
import dev.encore.domain.VoteSite;
import dev.encore.util.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /vote lists the vote sites; /votes shows the player's own vote stats.
 */
public final class VoteCommand implements CommandExecutor {

    private final Encore plugin;

    public VoteCommand(Encore plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatch uses the registered command name, so aliases of votes still show stats; every
        // other command goes to the site list.
        if (command.getName().equalsIgnoreCase("votes")) {
            return showStats(sender);
        }
        return showSites(sender);
    }

    private boolean showSites(CommandSender sender) {
        sender.sendMessage(Text.of(
            "<gradient:#f7971e:#ffd200><bold>Vote for the server</bold></gradient> <gray>— rewards + streaks!"));
        for (VoteSite site : plugin.config().getVoteSites()) {
            sender.sendMessage(Text.of(
                "<yellow>▪ " + site.getName() + " <gray>» <aqua><click:open_url:'" + site.getUrl() + "'>"
                    + site.getUrl() + "</click>"));
        }
        return true;
    }

    private boolean showStats(CommandSender sender) {
        // Stats are per player, so a sender that is not a player gets a plain message instead.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Players only.");
            return true;
        }
        PlayerVoteData data = plugin.repository().get(player.getUniqueId());
        sender.sendMessage(Text.of("<gradient:#f7971e:#ffd200><bold>Your votes</bold></gradient>"));
        sender.sendMessage(Text.of("<gray>Total: <white>" + data.getTotalVotes()));
        sender.sendMessage(Text.of("<gray>Streak: <gold>" + data.getCurrentStreak()
            + " <gray>(best <white>" + data.getHighestStreak() + "</white>)"));
        // The pending line appears only when the count is above zero.
        if (data.getPendingVotes() > 0) {
            sender.sendMessage(Text.of("<gray>Pending: <yellow>" + data.getPendingVotes()));
        }
        return true;
    }
}
