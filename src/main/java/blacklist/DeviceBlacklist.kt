/*
 * Devices that get no ads, each by manufacturer and by model or device codename. The application
 * adds them at start; the ad code asks whether this device is one of them.
 */
package blacklist

import android.os.Build

object DeviceBlacklist {
    private val devices = mutableListOf<Device>()

    fun add(device: Device) {
        devices.add(device)
    }

    /** The manufacturer matches whatever its case, and the model or the codename holds the given model. */
    @JvmStatic
    fun isBlacklisted(): Boolean = devices.any {
        Build.MANUFACTURER.equals(it.manufacturer, ignoreCase = true) &&
            (Build.MODEL.contains(it.model, ignoreCase = true) || Build.DEVICE.contains(it.model, ignoreCase = true))
    }

    data class Device(val manufacturer: String, val model: String)
}
