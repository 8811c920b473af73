/*
 * View callback of the feeding chart screen: the presenter hands over the query type, the
 * comparison data and the bar entries to draw in one call.
 */
package unnamed;

import com.daltanor.feature.device.repository.entity.DeviceChartBarEntity;
import com.daltanor.feature.device.repository.entity.FeedCompareData;

import java.util.List;

/**
 * View callbacks of the feeding chart screen.
 */
public interface DeviceChartView extends BaseView {

    void renderChartInfo(int queryType, FeedCompareData data, List<DeviceChartBarEntity> list);
}
