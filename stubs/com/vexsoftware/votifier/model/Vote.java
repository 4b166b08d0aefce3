// Stand-in for Votifier's Vote: the player name that a vote site sent.
package com.vexsoftware.votifier.model;

/**
 * Only the username here; Votifier's Vote also carries the service name, address and timestamp.
 */
public class Vote {

    private final String username;

    public Vote(String username) { this.username = username; }

    public String getUsername() { return username; }
}
