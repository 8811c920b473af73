/*
 * Exposes a read-only window over part of another list, held as an offset and a length that
 * setRange fills in.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListRangeView extends AbstractReadOnlyList implements RandomAccess {
    public final List backingList;
    public int offset;
    public int length;

    public ListRangeView(List<Object> backingList) {
        super();
        this.backingList = backingList;
    }

    /**
     * Length is until minus offset, so setRange(2, 5) on a list of six gives offset 2 and length
     * 3, covering backing indexes 2 to 4.
     */
    public final void setRange(int offset, int until) {
        AbstractReadOnlyList.Companion.checkRangeIndexes(offset, until, this.backingList.size());
        this.offset = offset;
        this.length = until - offset;
    }

    /**
     * The index is checked against the window length, not the backing size, so get(0) reads
     * backingList.get(offset).
     */
    public Object get(int index) {
        AbstractReadOnlyList.Companion.checkElementIndex(index, this.length);
        return this.backingList.get(this.offset + index);
    }

    public int getSize() {
        return this.length;
    }
}
