package t3

/** Ad SDK settings: the mediation provider and the test devices' advertising ids. */
class AdSdkSettings(val mediationProvider: String, val testDeviceIds: List<String>)
