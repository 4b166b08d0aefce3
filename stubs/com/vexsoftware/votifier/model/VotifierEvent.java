// Stand-in for Votifier's VotifierEvent: fired when a vote site delivers a vote.
package com.vexsoftware.votifier.model;

/**
 * A plain class here; Votifier's VotifierEvent extends Bukkit's Event.
 */
public class VotifierEvent {

    private final Vote vote;

    public VotifierEvent(Vote vote) { this.vote = vote; }

    public Vote getVote() { return vote; }
}
