package unnamed;

/** Scroll callbacks a RefreshRecyclerView can be given (it keeps none). */
public interface ScrollViewCallbacks {
}
