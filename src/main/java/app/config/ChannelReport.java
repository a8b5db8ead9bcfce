/*
 * Mutable data holder for one channel's rating: two grades, display text, a verdict, an active
 * flag, a score and a level.
 */
package app.config;

public final class ChannelReport {
    public SignalGrade primaryGrade, secondaryGrade;
    public String title, description;
    public Verdict verdict;
    public boolean active;
    public double score;
    public int level;

    public enum Verdict {
        GOOD,
        WARNINGS,
        UNUSABLE
    }
}
