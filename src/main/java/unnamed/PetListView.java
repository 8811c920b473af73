package unnamed;

import com.daltanor.common.entity.cat.Pet;
import com.daltanor.common.entity.device.DeviceFeederPlanList;

import java.util.List;

/**
 * View callbacks of the pet list that builds a smart feeding plan.
 */
public interface PetListView extends BaseView {

    void renderPetList(List<Pet> pets);

    void renderPlans(DeviceFeederPlanList plans);
}
