package unnamed

import com.daltanor.common.entity.BaseEntity

/**
 * A list header that renders its entity.
 */
interface HeadRenderer {
    fun renderHead(baseEntity: BaseEntity)
}
