package t3

/** Ad SDK settings (vendor name kept): the mediation provider and the test devices' advertising ids. */
class f_2(val mediationProvider: String, val testDeviceIds: List<String>)
