package unnamed;

import com.daltanor.common.entity.device.DeviceFeedPlanDiet;

/**
 * View callbacks of the feeding plan editor.
 */
public interface DevicePlanEditView extends BaseView {

    void renderAddSuccess(DeviceFeedPlanDiet dietInfo);

    void renderDelSuccess(int dietId);

    void renderUpdateSuccess(DeviceFeedPlanDiet dietInfo);
}
