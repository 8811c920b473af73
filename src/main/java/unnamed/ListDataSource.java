/*
 * Keeps a list of items and hands it to a new ListDataSourceImpl on each createSource call.
 */
package unnamed;

import java.util.List;

public class ListDataSource extends DataSourceBase {
    public ListDataSource(List<ListItem> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation2 createSource() {
        return new ListDataSourceImpl(this.items);
    }
}
