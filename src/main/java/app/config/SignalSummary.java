/*
 * Mutable summary of one run: start and end times, sent and delivered totals, a raw list of
 * ChannelReport samples, a status and an integer score, with both totals formatted to two
 * decimals.
 */
package app.config;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;

public final class SignalSummary {
    public long startTime, endTime;
    public long totalSent, totalDelivered;
    public LinkedList samples;
    public SummaryStatus status;
    public boolean valid;
    public int scoreValue;

    public final String getTotalText() {
        NumberFormat df = new DecimalFormat("0.00");
        double totalTemp = 0;
        // Sums the score of each sample; an empty list gives 0.00, and an element that is not a
        // ChannelReport throws ClassCastException.
        for (Object obj : samples)
            totalTemp += ((ChannelReport) obj).score;

        return df.format(totalTemp);
    }

    public final String getScoreText() {
        // scoreValue is an int, so the decimals are always zeros, e.g. 7 becomes 7.00.
        return new DecimalFormat("0.00")
                .format(scoreValue);
    }

    public enum SummaryStatus {
        GOOD,
        WARNING,
        POOR,
        CANT_BROADCAST
    }
}
