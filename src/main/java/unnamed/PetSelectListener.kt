package unnamed

/**
 * Told which cat the pet pager shows.
 */
interface PetSelectListener {
    fun onCatPagerShow(catId: Long)
}
