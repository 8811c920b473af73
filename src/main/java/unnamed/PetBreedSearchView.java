/*
 * A single callback hands the search screen the breeds to display.
 */
package unnamed;

import com.daltanor.feature.device.repository.entity.PetBreed;

import java.util.List;

/** The breed search screen. */
public interface PetBreedSearchView extends BaseView {

    void renderBreedList(List<PetBreed> breeds);
}
