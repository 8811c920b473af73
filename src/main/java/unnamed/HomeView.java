package unnamed;

import com.daltanor.common.entity.AdPositionEntity;
import com.daltanor.common.entity.AppUpgradeEntity;
import com.daltanor.common.entity.HomeTabEntity;

import java.util.List;

/**
 * View of HomePresenter: the bottom tabs, the app upgrade prompt and the mall campaign dialog.
 */
public interface HomeView extends BaseView {
    void renderNavigationIcon(List<HomeTabEntity> list);

    void renderAppUpdate(AppUpgradeEntity data);

    void renderMallCampaignDialog(List<AdPositionEntity> list);
}
