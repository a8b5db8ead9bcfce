/*
 * Plan data held in public fields. Plans are ordered by billing period through periodRank and are
 * equal by code alone.
 */
package app.activity;

import java.util.List;
import java.util.Locale;

public final class SubscriptionPlan implements Comparable {
    public String name;
    public String period;
    public String currency;
    public String price;
    public String label;
    public String description;
    public List<String> features;
    public String code;
    /** The Play Billing offer token of this plan's offer. */
    public String offerToken;

    /**
     * Ranks period text by substring: "one week" is 0, "monthly" is 1, "annual" is 2, and anything
     * else is 3. For example, "billed monthly" ranks 1. The first match wins, so text holding
     * several keywords takes the earliest one.
     */
    public static int periodRank(String str) {
        int rank;
        if (str.contains("one week")) {
            rank = 0;
        } else if (str.contains("monthly")) {
            rank = 1;
        } else if (str.contains("annual")) {
            rank = 2;
        } else {
            rank = 3;
        }
        return rank;
    }

    /**
     * Orders plans by period rank, and a plan without a period sorts after one with a period. If
     * the other plan or its period is null, the result is 0 when the other plan exists and this
     * period is also null, and -1 otherwise.
     */
    @Override public final int compareTo(Object b) {
        final SubscriptionPlan plan = (SubscriptionPlan)b;
        if (plan != null && plan.period != null) {
            if (period == null) {
                return 1;
            }
            // Lowercasing with the English locale keeps keyword matching independent of the device
            // locale, for example the Turkish dotted i.
            Locale locale = Locale.ENGLISH;
            return Integer.compare(periodRank(period.toLowerCase(locale)),
                    periodRank(plan.period.toLowerCase(locale)));
        }
        return (plan != null && period == null) ? 0 : -1;
    }

    @Override public final boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && SubscriptionPlan.class == obj.getClass()) {
            SubscriptionPlan subPlan = (SubscriptionPlan)obj;
            // Only code is compared, and two plans with null codes count as equal.
            isEqual = code == null ? subPlan.code == null : code.equals(subPlan.code);
        }
        return isEqual;
    }

    public SubscriptionPlan() {
        throw null;
    }

    public SubscriptionPlan(int i) {}
}
