/*
 * Handles the admin command by dispatching on the first argument to the reward editor, config
 * reload, a simulated vote for a named player, or a forced vote party. Tab completion offers those
 * four subcommands for the first argument only.
 */
package dev.encore.minecraft;

import dev.encore.Encore;
import dev.encore.util.Text;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Admin commands: reward editor, reload, simulated votes and forced vote parties.
 */
public final class EncoreCommand implements CommandExecutor, TabCompleter {

    private final Encore plugin;

    public EncoreCommand(Encore plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before any argument parsing, so senders without it do not get
        // the help text either.
        if (!sender.hasPermission("encore.admin")) {
            plugin.send(sender, "no-permission");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "edit" -> {
                if (sender instanceof Player player) {
                    plugin.rewardEditor().open(player);
                } else {
                    sender.sendMessage(Text.of("<red>Only players can open the reward editor."));
                }
            }
            case "reload" -> {
                plugin.reloadInternals();
                plugin.send(sender, "reloaded");
            }
            case "testvote" -> {
                // Without a player name, break leaves the switch after the usage message, and the
                // method still returns true.
                if (args.length < 2) {
                    sender.sendMessage(Text.of("<red>Usage: /rally vote testvote <player>"));
                    break;
                }
                // The name is passed exactly as typed, and the success message is sent whatever
                // processVote does with it.
                plugin.voteService().processVote(args[1]);
                sender.sendMessage(Text.of("<green>Simulated a vote for <yellow>" + args[1] + "</yellow>."));
            }
            case "party" -> {
                plugin.voteService().forceParty();
                sender.sendMessage(Text.of("<green>Vote party triggered."));
            }
            // Unknown subcommands fall back to the help text.
            default -> sendHelp(sender);
        }
        // Always returning true means Bukkit never prints the command's own usage line.
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(Text.of("<gradient:#f7971e:#ffd200><bold>RallyVote</bold></gradient> <gray>admin:"));
        sender.sendMessage(Text.of("<yellow>/rally vote edit <gray>— edit item rewards in-game"));
        sender.sendMessage(Text.of("<yellow>/rally vote reload <gray>— reload config"));
        sender.sendMessage(Text.of("<yellow>/rally vote testvote <player> <gray>— simulate a vote"));
        sender.sendMessage(Text.of("<yellow>/rally vote party <gray>— force a vote party"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The list is returned whole and not narrowed by what the sender has typed so far.
            return Arrays.asList("edit", "reload", "testvote", "party");
        }
        return List.of();
    }
}
