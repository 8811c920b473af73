/*
 * Supplies a new ScalarKeyframeAnimation over the inherited item list each time a cursor is
 * requested.
 */
package unnamed;

import java.util.List;

public class CursorListSource extends DataSourceBase{
    public CursorListSource(List<ListItem> animations) {
        super(animations);
    }

    @Override
    public KeyframeAnimation2 createCursor() {
        return new ScalarKeyframeAnimation(this.items);
    }

}
