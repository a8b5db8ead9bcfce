/*
 * Subtracts the counts that one StoreForwardThread iteration added; because it is scheduled a
 * second later, pendingCount and transmitCount hold sums over roughly the last second.
 */
package video;

public final class CounterDecrementTask implements Runnable {

    public CounterDecrementTask(StoreForwardThread owner, int pending, int transmit) {
        this.owner = owner;
        this.pending = pending;
        this.transmit = transmit;
    }

    public final StoreForwardThread owner;
    public final int pending;
    public final int transmit;

    @Override
    public final void run() {
        StoreForwardThread thread = owner;
        thread.pendingCount.addAndGet(-pending);
        thread.transmitCount.addAndGet(-transmit);
    }
}
