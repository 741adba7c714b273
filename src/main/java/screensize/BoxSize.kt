package screensize

/** A window side in dp; medium and large are the height bands' lower bounds. */
data class BoxSize(val dp: Int) : Comparable<BoxSize> {
    override fun compareTo(other: BoxSize) = dp.compareTo(other.dp)

    companion object {
        val medium = BoxSize(480)
        val large = BoxSize(900)
    }
}
