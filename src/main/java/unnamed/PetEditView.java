package unnamed;

import com.daltanor.common.entity.cat.Pet;

/** The pet edit screens: the loaded pet, a saved pet, a deleted pet. */
public interface PetEditView extends BaseView {

    void renderPetInfo(Pet petInfo);

    void renderSuccess(Pet petInfo);

    void renderDeleteSuccess();
}
