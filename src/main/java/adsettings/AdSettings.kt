package adsettings

import blacklist.DeviceBlacklist

/** Ad settings of this device: ads are blocked on a blacklisted device. */
object AdSettings {
    @JvmStatic
    fun isAdBlocked(): Boolean = DeviceBlacklist.isBlacklisted()
}
