package unnamed

import com.daltanor.feature.home.repository.entity.MinePageEntity

/**
 * View of the mine page.
 */
interface MineView : BaseView {
    fun renderMine(data: MinePageEntity)
}
