package unnamed;

import com.daltanor.common.entity.AdPositionEntity;

import java.util.List;

/**
 * View of LauncherPresenter: shows the splash ad positions the server gave (an empty list when none).
 */
public interface LauncherView extends BaseView {
    void renderMallSplash(List<AdPositionEntity> list);
}
