package unnamed

/**
 * View of the per-cat page; its presenter adds no calls of its own.
 */
interface CatInfoView : BaseView
