/*
 * Keeps a FIFO queue as a linked list behind a sentinel: head points at the sentinel, whose
 * successor holds the next element, and tail points at the last node. Producers claim a place by
 * atomically swapping tail, then link the previous tail to their node. poll moves head with a
 * plain lazySet and no compare-and-set, so only one thread may poll at a time, while many may
 * offer.
 */
package queue;

import java.util.concurrent.atomic.AtomicReference;

public final class LinkedQueue<T> implements io.reactivex.rxjava3.operators.SimplePlainQueue<T> {

    /**
     * Each node's own reference value is its link to the next node; null means no successor yet.
     */
    public static final class Node<E> extends AtomicReference<Node<E>> {
        private static final long serialVersionUID = 2404266111789071508L;

        public E value;

        public Node() {}

        public Node(int unused) {}
    }

    public final AtomicReference<Node<T>> tail;
    public final AtomicReference<Node<T>> head;

    public LinkedQueue() {
        tail = new AtomicReference<>();
        head = new AtomicReference<>();

        // Head and tail start at the same empty sentinel, so a new queue is empty.
        final Node<T> node = new Node<>();
        head.lazySet(node);
        tail.getAndSet(node);
    }

    @Override
    public final void clear() {
        while (poll() != null && !isEmpty());
    }

    @Override
    public final boolean isEmpty() {
        return head.get() == tail.get();
    }

    @Override
    public final boolean offer(final T e) {
        // Null is refused because poll returns null to mean empty.
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final Node<T> n = new Node<>();
        n.value = e;
        // Between this swap and the link below, the node is reachable from tail but not from head;
        // poll spins through that gap.
        final Node<T> h = tail.getAndSet(n);
        h.lazySet(n);
        return true;
    }

    @Override
    public final boolean offer(final T v1, final T v2) {
        // Both nodes are linked to each other before the tail swap, so the pair enters as one.
        final Node<T> n1 = new Node<>();
        n1.value = v1;
        final Node<T> n2 = new Node<>();
        n2.value = v2;
        n1.lazySet(n2);
        final Node<T> h = tail.getAndSet(n2);
        h.lazySet(n1);
        return true;
    }

    @Override
    public final T poll() {
        Node<T> n;
        Node<T> h = head.get();
        n = h.get();
        if (n != null) {
            final T v = n.value;
            // Clearing value lets the node become the new sentinel without holding on to the
            // returned element.
            n.value = null;
            head.lazySet(n);
            return v;
        }

        // a producer has swapped the tail but not linked the node yet
        if (h != tail.get()) {
            do {
                n = h.get();
            } while (n == null);
            final T v = n.value;
            n.value = null;
            head.lazySet(n);
            return v;
        }

        return null;
    }

}
