package unnamed

import com.daltanor.common.entity.BaseEntity

/**
 * A row that renders one entity.
 */
interface Bindable {
    fun render(t: BaseEntity)
}
