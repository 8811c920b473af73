/*
 * View contract for screens that reload and show a result list.
 */
package unnamed;

import java.util.List;

public interface DataListView extends BaseView {
	public void refreshData();
	public void showData(List resultList);
}
