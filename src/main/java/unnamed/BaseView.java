package unnamed;

/**
 * Marker for the views of the MVP presenters; loading hooks default to doing nothing.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }
}
