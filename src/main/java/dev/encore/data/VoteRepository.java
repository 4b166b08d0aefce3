/*
 * Keeps each player's PlayerVoteData by UUID, a name-to-UUID index and the party meter in memory,
 * and stores all three in one YAML file. load fills the maps once at start; it is not meant for a
 * running server, because it adds to the maps rather than replacing them. save copies every record
 * under that record's own lock into plain maps, dumps them as block YAML to a .tmp file beside the
 * target, then moves it over the target. The concurrent maps let votes add records while a save
 * walks them.
 */
package dev.encore.data;

import dev.encore.domain.PlayerVoteData;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Vote records, the name index and the party meter, in a YAML file. A save writes a snapshot
 * to a temporary file and moves it into place, so votes during an async save cannot tear it.
 */
public final class VoteRepository {

    private final File file;
    /**
     * Concurrent, so a save iterating here while a vote adds a player does not throw
     * ConcurrentModificationException.
     */
    private final Map<UUID, PlayerVoteData> players = new ConcurrentHashMap<>();
    /** Lower-cased name to UUID: Minecraft names match whatever their case. */
    private final Map<String, UUID> names = new ConcurrentHashMap<>();
    /**
     * Volatile, so a save on another thread reads the latest value stored by setPartyVotes.
     */
    private volatile int partyVotes;

    public VoteRepository(File file) { this.file = file; }

    /** The player's record; a player not seen before gets a new one. */
    public PlayerVoteData get(UUID uuid) {
        // computeIfAbsent stores the new zeroed record, so even a plain lookup adds an entry that
        // the next save writes out.
        return players.computeIfAbsent(uuid, id -> new PlayerVoteData(0, 0, 0, null, 0, null));
    }

    /** The record indexed under this name, or null when the name is not indexed. */
    public PlayerVoteData getByName(String name) {
        // Locale.ROOT keeps lower-casing independent of the server's default locale, so "ALEX" and
        // "alex" both reach the key "alex".
        UUID uuid = names.get(name.toLowerCase(Locale.ROOT));
        // A name that is indexed but has no record yet gets a fresh one through get.
        return uuid == null ? null : get(uuid);
    }

    /**
     * A later name pointing at another UUID replaces the earlier entry.
     */
    public void indexName(UUID uuid, String name) { names.put(name.toLowerCase(Locale.ROOT), uuid); }

    public int getPartyVotes() { return partyVotes; }
    public void setPartyVotes(int votes) { partyVotes = votes; }

    @SuppressWarnings("unchecked")
    public synchronized void load() {
        // No file on first start: the repository begins empty.
        if (!file.isFile()) return;
        Map<String, Object> root;
        try {
            root = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // An empty file parses to null, which leaves everything at its defaults.
        if (root == null) return;
        // Number accepts whichever integer type the parser produced for the stored meter; a
        // missing key gives 0.
        partyVotes = ((Number) root.getOrDefault("party-votes", 0)).intValue();
        ((Map<String, String>) root.getOrDefault("names", Map.of()))
            .forEach((name, uuid) -> names.put(name, UUID.fromString(uuid)));
        ((Map<String, Map<String, Object>>) root.getOrDefault("players", Map.of())).forEach((uuid, p) -> {
            // A last-vote saved as null comes back as null, which String.valueOf turns into the
            // text "null"; that is mapped back to no date below.
            String date = String.valueOf(p.get("last-vote"));
            players.put(UUID.fromString(uuid), new PlayerVoteData((Integer) p.get("total"),
                (Integer) p.get("streak"), (Integer) p.get("highest"),
                date.equals("null") ? null : LocalDate.parse(date),
                (Integer) p.get("pending"), (String) p.get("name")));
        });
    }

    /**
     * Synchronized, so two saves never write the same .tmp file at once.
     */
    public synchronized void save() {
        Map<String, Object> playerMap = new LinkedHashMap<>();
        players.forEach((uuid, data) -> {
            Map<String, Object> p = new LinkedHashMap<>();
            // Locks the record on the same monitor its synchronized methods use, so
            // setCurrentStreak cannot run halfway through this copy and streak and highest come
            // from one moment.
            synchronized (data) {
                p.put("name", data.getLastName());
                p.put("total", data.getTotalVotes());
                p.put("streak", data.getCurrentStreak());
                p.put("highest", data.getHighestStreak());
                LocalDate date = data.getLastVoteDate();
                // Stored as the ISO text of LocalDate.toString, which LocalDate.parse reads back
                // in load.
                p.put("last-vote", date == null ? null : date.toString());
                p.put("pending", data.getPendingVotes());
            }
            playerMap.put(uuid.toString(), p);
        });
        Map<String, Object> nameMap = new LinkedHashMap<>();
        names.forEach((name, uuid) -> nameMap.put(name, uuid.toString()));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("party-votes", partyVotes);
        root.put("names", nameMap);
        root.put("players", playerMap);

        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The temporary file sits in the same folder as the target, so the move below stays on one
        // file system.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Files.writeString(tmp.toPath(), new Yaml(options).dump(root));
            // ATOMIC_MOVE makes readers see either the old file or the complete new one; where the
            // file system cannot do it, the move throws an IOException and the old file stays.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // From saveAsync the exception ends the scheduled task; from onDisable it leaves the
            // method.
            throw new UncheckedIOException(e);
        }
    }
}
