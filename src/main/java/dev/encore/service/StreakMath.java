package dev.encore.service;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Pure streak arithmetic, with no server/Bukkit dependency so the rules can be
 * exercised directly (see {@link #main(String[])}). Works on calendar dates,
 * so "consecutive days" does not depend on hours between votes.
 */
public final class StreakMath {

    private StreakMath() {}

    /**
     * Streak after a vote today. No previous vote, or a gap outside the
     * window, gives 1; otherwise the streak goes up by one.
     */
    public static int projected(int currentStreak, LocalDate lastVoteDate,
                                LocalDate today, long windowDays) {
        if (lastVoteDate == null) return 1; // first vote ever
        // Counts calendar-day boundaries, so a vote at 23:59 and the next at 00:01 are one day
        // apart; a last vote dated after today gives a negative count and resets.
        long daysSince = ChronoUnit.DAYS.between(lastVoteDate, today);
        // A window below 1, such as 0 from fewer than 24 reset hours, still lets the next day
        // continue the streak.
        long window = Math.max(1, windowDays);
        // 1 = the very next day; up to `window` = still within the grace window.
        if (daysSince >= 1 && daysSince <= window) {
            return currentStreak + 1;
        }
        return 1; // window missed -> fresh streak
    }

    /** Minimal self-check for the rules. Run: java -ea ...StreakMath (assertions on). */
    public static void main(String[] args) {
        LocalDate d = LocalDate.of(2026, 7, 14);
        assert projected(0, null, d, 2) == 1;                 // first vote
        assert projected(4, d.minusDays(1), d, 2) == 5;       // next day continues
        assert projected(4, d.minusDays(2), d, 2) == 5;       // 2-day gap inside a 2-day window
        assert projected(4, d.minusDays(3), d, 2) == 1;       // 3-day gap outside the window resets
        assert projected(3, d.minusDays(1), d, 0) == 4;       // 0-day window: consecutive days still count
        System.out.println("Encore StreakMath self-check passed.");
    }
}
