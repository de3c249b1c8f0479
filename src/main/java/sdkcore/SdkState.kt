package sdkcore

/**
 * Whether the device-id SDK was initialised, and whether it is enabled on this device.
 */
object SdkState {
    @JvmField
    var enabled = false

    @JvmField
    var initialized = false
}
