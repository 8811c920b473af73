package unnamed

/** Shows a record's "yyyy-MM-dd HH:mm:ss" time as its time of day ("HH:mm"). */
object TimeFormatter {
    @JvmStatic
    fun format(time: String?): String {
        if (time == null) return ""
        val clock = time.substringAfter(' ', time)
        return if (clock.length >= 5) clock.substring(0, 5) else clock
    }
}
