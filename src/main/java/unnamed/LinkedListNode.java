/*
 * Links nodes through atomically updated next and prev fields, where next may hold ClosedMarker to
 * mark a closed tail. Removed nodes are skipped by walking prev links back and next links forward
 * until a live node or the end. remove splices a node out by pointing its live successor back at
 * its live predecessor and its predecessor forward. It retries while either neighbour gets removed
 * concurrently.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public abstract class LinkedListNode {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_prev");
    @Volatile
    private volatile Object _next;
    @Volatile
    private volatile Object _prev;

    public LinkedListNode(LinkedListNode prev) {
        _prev = prev;
    }

    public abstract boolean isRemoved();

    public final LinkedListNode findAlivePrev() {
        LinkedListNode alivePrev;
        // Follows prev links until a node that is not removed, returning null when the chain runs
        // out.
        for (alivePrev = getPrev(); alivePrev != null; alivePrev = (LinkedListNode) prevUpdater.get(alivePrev)) {
            if (!alivePrev.isRemoved()) {
                break;
            }
        }
        return alivePrev;
    }

    public final LinkedListNode findAliveNext() {
        // Requires a non-null next, so it is called only on a node that is not the tail.
        LinkedListNode next = nextOrNull();
        // Skip removed nodes, but never step past the last node
        while (next.isRemoved()) {
            LinkedListNode nextNext = next.nextOrNull();
            if (nextNext == null) {
                break;
            }
            next = nextNext;
        }

        return next;
    }

    public final LinkedListNode nextOrNull() {
        Object next = nextRaw(this);
        // A closed next reads as null, so a closed node counts as the tail.
        return next == ClosedMarker.get() ? null : (LinkedListNode) next;
    }

    public static final Object nextRaw(LinkedListNode node) {
        return node.getNext();
    }

    public final LinkedListNode getPrev() {
        return (LinkedListNode) prevUpdater.get(this);
    }

    public final Object getNext() {
        return nextUpdater.get(this);
    }

    public final boolean isTail() {
        return nextOrNull() == null;
    }

    public final void clearPrev() {
        prevUpdater.lazySet(this, null);
    }

    public final boolean tryCloseNext() {
        // Succeeds only while next is still null; once a successor is linked, the node cannot be
        // closed.
        return nextUpdater.compareAndSet(this, null, ClosedMarker.get());
    }

    public final void remove() {
        // A tail node is left in place; only nodes with a successor are spliced out.
        if (!isTail()) {
            LinkedListNode prev;
            LinkedListNode next;
            do {
                prev = findAlivePrev();
                next = findAliveNext();
                // Point next back to the alive predecessor; a cleared prev stays cleared
                Object oldPrev;
                // Retries the compare-and-set until it applies. A prev already cleared to null
                // stays null instead of being relinked.
                while (!prevUpdater.compareAndSet(next, oldPrev = prevUpdater.get(next), oldPrev == null ? null : prev)) {
                }

                if (prev != null) {
                    nextUpdater.set(prev, next);
                }
            } while (next.isRemoved() && !next.isTail() || prev != null && prev.isRemoved());

        }
    }

    public final boolean setNextIfNull(LinkedListNode next) {
        return nextUpdater.compareAndSet(this, null, next);
    }

}
