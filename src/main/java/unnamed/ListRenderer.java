/*
 * View contract for displaying a list of items, adding renderList to BaseView.
 */
package unnamed;

import java.util.List;

public interface ListRenderer extends BaseView {
    void renderList(List items);
}
