/*
 * Entry-set view over a BackingMap. Size, lookups, iteration, clear and single removal go straight
 * to the map. removeAll and retainAll first call checkMutable on the map and then run the
 * superclass bulk logic. Adding entries, singly or in bulk, always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class UnmodifiableEntrySet extends AbstractEntrySet {
    public final BackingMap delegate;

    public UnmodifiableEntrySet(BackingMap delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean containsAll(Collection objectsCollection) {
        return delegate.containsAll(objectsCollection);
    }

    @Override
    public boolean containsEntry(Map.Entry entry) {
        return delegate.containsEntry(entry);
    }

    @Override
    public int getSize() {
        return delegate.size();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return delegate.iterator();
    }

    @Override
    public boolean remove(Map.Entry entry) {
        return delegate.remove(entry);
    }

    @Override
    public boolean removeAll(Collection objectsCollection) {
        // The map is checked before the work is handed to the superclass.
        delegate.checkMutable();
        return super.removeAll(objectsCollection);
    }

    @Override
    public boolean retainAll(Collection objectsCollection) {
        delegate.checkMutable();
        return super.retainAll(objectsCollection);
    }

    public boolean add(Map.Entry kvEntry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection entriesCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(Object o) {
        // Casting first means a non-entry argument fails with ClassCastException before the add
        // above can throw.
        return add((Map.Entry) o);
    }
}
