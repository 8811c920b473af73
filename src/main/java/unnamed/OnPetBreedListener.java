package unnamed;

import com.daltanor.feature.device.repository.entity.PetBreed;

/** What the breed list reports to its screen: the search box tapped, a breed picked. */
public interface OnPetBreedListener {

    void goSearch();

    void onBreedClick(PetBreed petBreed);
}
