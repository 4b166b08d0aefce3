/*
 * Checks the plugin end to end by starting ConsoleServer on a temporary folder, feeding it console
 * lines such as join, votifier, papi and click, and searching the printed text. Each test gets its
 * own folder, so config.yml and data.yml start from the plugin's defaults unless a test writes
 * them before start. A second start in the same test reloads what the first instance saved on
 * stop, which is how restarts are tested.
 */
package dev.encore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.encore.service.StreakMath;

import host.ConsoleServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, run as console lines on the stand-in server. */
class EncoreTest {

    /**
     * JUnit gives each test a new empty folder.
     */
    @TempDir File dir;
    /**
     * Autoflush on the PrintStream below puts each printed line here at once.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private ConsoleServer console;

    /**
     * The plugin's data folder sits at plugins/<name> under the server root, where ConsoleServer
     * places it.
     */
    private Path file(String name) { return dir.toPath().resolve("plugins/Encore/" + name); }

    private void start() throws Exception { console = new ConsoleServer(dir, new PrintStream(bytes, true)); }

    /** Runs console lines and returns what they printed. */
    private String say(String... lines) {
        // Cleared first, so each assertion sees only the output of its own lines.
        bytes.reset();
        for (String line : lines) console.run(line);
        return bytes.toString();
    }

    private void edit(String from, String to) throws Exception {
        // String.replace changes every occurrence, and text that is missing leaves the file
        // silently unchanged; the change applies only after an "encore reload".
        Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace(from, to));
    }

    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " not in\n" + out);
    }

    @Test
    void restartKeepsTotalsStreaksPendingNameIndexAndMeter() throws Exception {
        start();
        // Expected after restart: Steve total 1, streak 1, best 1; the meter is 3 from Steve, Alex
        // and alex; Alex's two offline votes wait until he joins.
        say("join Steve", "votifier Steve", "votifier Alex");
        console.stop();
        start();
        // Only the saved name index maps "alex" to Alex's offline UUID.
        has(say("votifier alex", "papi Steve %encore_votes% %encore_streak% %encore_highest% %encore_party_current%",
            "papi Alex %encore_votes%", "join Alex"), "[papi] 1 1 1 3", "[papi] 2", "rewards for 2 vote(s)");
    }

    @Test
    void onlineVoteRewardsAndBroadcastsEscapedName() throws Exception {
        start();
        // Bob never joins; his broadcast must print "<b>Bob" literally rather than treat it as
        // formatting.
        has(say("join Steve", "votifier Steve", "inv Steve", "votifier <b>Bob"),
            "[Steve] [Encore] Thanks for voting, Steve! Streak: 1", "[server] ran: say Steve voted!",
            "inventory: 0=DIAMOND x1", "balance: 100.0", "[broadcast] [Encore] <b>Bob voted");
    }

    @Test
    void offlineVotesAreDeliveredOnceOnJoin() throws Exception {
        start();
        // "ALEX" must reach Alex's record, so two votes wait; the second join after quit must not
        // deliver them again.
        String out = say("votifier Alex", "votifier ALEX", "join Alex", "inv Alex", "as Alex votes", "quit Alex", "join Alex");
        has(out, "You received rewards for 2 vote(s)", "inventory: 0=DIAMOND x2", "balance: 200.0", "Total: 2");
        // Equal first and last positions mean the delivery message appears at most once.
        assertEquals(out.indexOf("You received"), out.lastIndexOf("You received"));
        assertFalse(out.contains("Pending"));
    }

    @Test
    void streakContinuesResetsKeepsSameDayAndHighest() throws Exception {
        // Creates the plugin folder so data.yml exists before the plugin loads it.
        Files.createDirectories(file(""));
        LocalDate today = LocalDate.now();
        // A voted yesterday with streak 4, so a vote continues to 5 and a second vote today keeps
        // 5 (total 6, best 5); B last voted three days ago, so the streak restarts at 1 while best
        // stays 7.
        Files.writeString(file("data.yml"), "players:\n"
            + "  " + new OfflinePlayer("A").getUniqueId() + ": {name: A, total: 4, streak: 4, highest: 4, last-vote: '"
            + today.minusDays(1) + "', pending: 0}\n"
            + "  " + new OfflinePlayer("B").getUniqueId() + ": {name: B, total: 9, streak: 2, highest: 7, last-vote: '"
            + today.minusDays(3) + "', pending: 0}\n");
        start();
        has(say("join A", "join B", "votifier A", "votifier A", "votifier B",
            "papi A %encore_votes% %encore_highest%", "papi B %encore_highest%"),
            "Thanks for voting, A! Streak: 5", "Thanks for voting, B! Streak: 1", "[papi] 6 5", "[papi] 7");
        // The second vote on the same day must not raise the streak.
        assertFalse(bytes.toString().contains("A! Streak: 6"));
    }

    @Test
    void partyFiresAtThresholdAndForcedPartyKeepsMeter() throws Exception {
        start();
        // Lowers the threshold from 20 to 3 so three votes start a party.
        edit("votes-needed: 20", "votes-needed: 3");
        // Three votes reach 3, the party fires and the meter is back to 0; Alex's 150.0 is the
        // 100.0 of one vote, as in the online test, plus 50.0 from the party.
        String out = say("encore reload", "join Steve", "join Alex", "votifier Steve", "votifier Steve", "votifier Alex",
            "papi Steve %encore_party_current%/%encore_party_needed%", "inv Alex");
        has(out, "[broadcast] Vote party!", "[papi] 0/3", "balance: 150.0");
        // Forcing a party with the meter at 1 must leave the meter at 1.
        has(say("votifier Steve", "encore party", "papi Steve %encore_party_current%"),
            "Vote party triggered.", "[broadcast] Vote party!", "[papi] 1");
    }

    @Test
    void voteListsSitesAndVotesShowsStats() throws Exception {
        start();
        // The console runs "votes" and gets "Players only."; the vote site URLs are listed for it.
        has(say("vote", "votes", "join Steve", "votifier Steve", "as Steve votes"), "https://example.com/vote",
            "https://example.org/vote", "[console] Players only.", "[Steve] Total: 1", "Streak: 1 (best 1)");
    }

    @Test
    void encoreCommandChecksPermissionAndArguments() throws Exception {
        start();
        // Alex is not op yet, so the party command is refused.
        String out = say("join Alex", "as Alex encore party");
        has(out, "[Alex] [Encore] You don't have permission.");
        assertFalse(out.contains("triggered"));
        out = say("op Alex", "as Alex encore", "as Alex encore nope", "tab encore", "encore testvote",
            "encore testvote Alex", "encore edit");
        // Splitting into three pieces means "admin:" is printed exactly twice.
        assertEquals(3, out.split("admin:").length);
        has(out, "[tab] [edit, reload, testvote, party]", "Usage: /rally vote testvote <player>",
            "Thanks for voting, Alex!", "Only players can open the reward editor.");
        // Raises every configured amount of 1 so the reward no longer fits in Alex's inventory,
        // which the drop messages check.
        edit("amount: 1", "amount: 2305");
        has(say("encore reload", "encore testvote Alex"), "Configuration reloaded.",
            "[world] dropped DIAMOND x2", "2 reward item(s) were dropped at your feet.");
    }

    @Test
    void editorSavesItemsThatTheNextRewardsGive() throws Exception {
        start();
        // Slot 11 opens the vote items and slot 15 the party items; a click on slot 0 with a
        // cursor stack places it there and slot 49 saves.
        String out = say("join Steve", "op Steve", "as Steve encore edit", "click Steve 11", "click Steve 0 GOLD_INGOT 3",
            "click Steve 49", "votifier Steve", "click Steve 15", "click Steve 0 EMERALD 2", "click Steve 49",
            "encore party", "inv Steve");
        has(out, "opened Vote reward items", "saved and reloaded", "opened Vote party items",
            "inventory: 0=GOLD_INGOT x3, 1=EMERALD x2", "menu RallyVote Editor");
        // The saved items land in config.yml as serialized ItemStacks.
        has(Files.readString(file("config.yml")), "type: GOLD_INGOT", "type: EMERALD");
    }

    @Test
    void editorCopiesClearsAndCancelsMovesIntoIt() throws Exception {
        start();
        say("join Steve", "op Steve", "as Steve encore edit", "click Steve 11");
        String out = say("click Steve 1 IRON_INGOT", "click Steve 0", "drag Steve 2 60", "click Steve 60 shift",
            "click Steve 60 double", "click Steve 60", "drag Steve 60 61", "inv Steve");
        // The first five interactions are cancelled and the last two allowed: clicks in the menu,
        // a drag touching a menu slot, and shift and double clicks on the player's own slot 60.
        assertTrue(out.startsWith("[Steve] cancelled\n".repeat(5) + "[Steve] allowed\n".repeat(2)), out);
        // The menu still shows the iron ingot in slot 1 alongside slot 45.
        has(out, "menu Vote reward items: 1=IRON_INGOT x1, 45=ARROW");
        // After 45 and reopening 11 the menu shows the configured diamond again, so the unsaved
        // iron ingot is gone.
        has(say("click Steve 45", "click Steve 11", "inv Steve"), "items: 0=DIAMOND x1, 45=");
        // A plain click on 53 changes nothing; the shift click below empties the item slots.
        has(say("click Steve 53", "inv Steve"), "items: 0=DIAMOND x1, 45=");
        has(say("click Steve 53 shift", "inv Steve"), "items: 45=");
    }

    @Test
    void placeholdersAnswerAndUnknownStaysAsTyped() throws Exception {
        start();
        has(say("join Steve", "votifier Steve", "papi Steve %encore_votes% %encore_streak% %encore_highest% "
            + "%encore_party_current% %encore_party_needed% %encore_nope%"), "[papi] 1 1 1 1 20 %encore_nope%");
    }

    @Test
    void streakMathSelfCheckPasses() {
        // Passes as long as StreakMath's own checks throw nothing.
        StreakMath.main(new String[0]);
    }
}
