// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records.metadata

/**
 * Only the type is kept here, while the library's Device also carries a manufacturer and a model.
 */
class Device @JvmOverloads constructor(val type: Int = TYPE_UNKNOWN) {
    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_WATCH = 1
        const val TYPE_PHONE = 2
        const val TYPE_SCALE = 3
        const val TYPE_RING = 4
        const val TYPE_HEAD_MOUNTED = 5
        const val TYPE_FITNESS_BAND = 6
        const val TYPE_CHEST_STRAP = 7
        const val TYPE_SMART_DISPLAY = 8
    }
}
