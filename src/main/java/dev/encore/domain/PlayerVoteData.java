/*
 * A mutable record of one player's vote counters, last vote date, pending votes and last known
 * name. Every accessor is synchronized on the instance, and VoteRepository.save locks the same
 * object to copy all fields at once.
 */
package dev.encore.domain;

import java.time.LocalDate;

/** One player's vote record. */
public final class PlayerVoteData {

    private int totalVotes;
    private int currentStreak;
    private int highestStreak;
    /**
     * Null until the player's first vote is recorded.
     */
    private LocalDate lastVoteDate;
    /**
     * Votes whose rewards wait for the player to join, as the tests show for offline votes.
     */
    private int pendingVotes;
    private String lastName;

    public PlayerVoteData(int totalVotes, int currentStreak, int highestStreak,
                          LocalDate lastVoteDate, int pendingVotes, String lastName) {
        this.totalVotes = totalVotes;
        this.currentStreak = currentStreak;
        this.highestStreak = highestStreak;
        this.lastVoteDate = lastVoteDate;
        this.pendingVotes = pendingVotes;
        this.lastName = lastName;
    }

    public synchronized int getTotalVotes() { return totalVotes; }
    public synchronized void addVote() { totalVotes++; }

    public synchronized int getCurrentStreak() { return currentStreak; }
    /** A current streak above the highest one raises it. */
    public synchronized void setCurrentStreak(int streak) {
        currentStreak = streak;
        // The best streak only grows: highest 7 with a new streak of 2 stays 7, while a streak of
        // 8 raises it to 8.
        highestStreak = Math.max(highestStreak, streak);
    }
    public synchronized int getHighestStreak() { return highestStreak; }

    public synchronized LocalDate getLastVoteDate() { return lastVoteDate; }
    public synchronized void setLastVoteDate(LocalDate date) { lastVoteDate = date; }

    public synchronized int getPendingVotes() { return pendingVotes; }
    public synchronized void addPendingVote() { pendingVotes++; }
    /**
     * A getPendingVotes followed by this setter takes the lock twice; a caller that must not lose
     * an addPendingVote in between has to hold this record's monitor around both calls.
     */
    public synchronized void setPendingVotes(int pending) { pendingVotes = pending; }

    public synchronized String getLastName() { return lastName; }
    public synchronized void setLastName(String name) { lastName = name; }
}
