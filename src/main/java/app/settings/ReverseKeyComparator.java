package app.settings;

import java.util.Comparator;

/**
 * Sorts UploadItems newest first, the same as KeyComparator: createdAt 5 and 9 end up in the order
 * 9, 5.
 */
public final class ReverseKeyComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        return Long.compare(((UploadItem) rhs).createdAt, ((UploadItem) lhs).createdAt);
    }
}
