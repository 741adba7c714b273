package analytics

/** Puts a duration into the range that analytics events report, such as "3-5s". */
object DurationFormatter {
    private val upperBoundsSeconds = listOf(1, 3, 5, 10, 30, 60)

    fun format(durationMs: Long): String {
        var lower = 0
        for (upper in upperBoundsSeconds) {
            if (durationMs < upper * 1000L) return "$lower-${upper}s"
            lower = upper
        }
        return ">${lower}s"
    }
}
