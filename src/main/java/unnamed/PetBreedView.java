package unnamed;

import com.daltanor.feature.device.repository.entity.PetBreed;

import java.util.List;

/** The breed picker screen: the full list and the hot list. */
public interface PetBreedView extends BaseView, OnPetBreedListener {

    void renderBreedList(List<PetBreed> breeds);

    void renderHotBreedList(List<PetBreed> hotBreeds);
}
