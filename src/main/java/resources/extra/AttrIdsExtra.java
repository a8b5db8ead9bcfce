/*
 * Holds a single-entry attribute resource ID array, kept apart from the main groups.
 */
package resources.extra;

public final class AttrIdsExtra {
    public static final int[] EXTRA_ATTRS = new int[]{
            2130969979
    };
}
