package unnamed;

/** Marks a holder as one row kind of the refreshable list (empty / no-more rows). */
public interface RecyclerItem {
}
