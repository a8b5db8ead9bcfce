/*
 * Sorts Pair2 entries by the rxPacketsWindow count of their ClientSession first element, largest
 * first. Any other types fail the casts with a ClassCastException.
 */
package listeners;

import java.util.Comparator;

import app.camera2.ConnectionManager;
import util2.Pair2;

public final class ChartRowComparator implements Comparator {
    @Override
    public final int compare(final Object item1, final Object item2) {
        final Pair2 node1 = (Pair2) item1;
        final Pair2 node2 = (Pair2) item2;

        // Compare based on rxPacketsWindow.
        // (node2 - node1) ensures descending order.
        final long firstPackets = ((ConnectionManager.ClientSession) node1.first).rxPacketsWindow.get();
        return Long.compare(((ConnectionManager.ClientSession) node2.first).rxPacketsWindow.get(),
                firstPackets);
    }
}
