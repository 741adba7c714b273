package t3

/** Whether ads should be shown now (vendor name kept). */
fun interface e_2 {
    fun c(): Boolean
}
