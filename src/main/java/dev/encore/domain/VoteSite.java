/*
 * A vote site's name and URL from config's vote-sites list; a missing key there arrives as the
 * text "null".
 */
package dev.encore.domain;

/** A vote site listed by /vote. */
public final class VoteSite {

    private final String name;
    private final String url;

    public VoteSite(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
}
