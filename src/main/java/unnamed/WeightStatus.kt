package unnamed

/**
 * Health status codes of a cat's weight and excretion summaries.
 */
object WeightStatus {
    @JvmStatic
    fun normalStatus(): Int = 0
}
