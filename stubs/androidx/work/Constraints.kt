// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

/** Kept with the request but not enforced: no device state is here. */
class Constraints private constructor(
    val requiredNetworkType: NetworkType,
    val requiresBatteryNotLow: Boolean,
) {
    class Builder {
        private var networkType = NetworkType.NOT_REQUIRED
        private var batteryNotLow = false

        fun setRequiredNetworkType(networkType: NetworkType): Builder {
            this.networkType = networkType
            return this
        }

        fun setRequiresBatteryNotLow(requiresBatteryNotLow: Boolean): Builder {
            batteryNotLow = requiresBatteryNotLow
            return this
        }

        fun build() = Constraints(networkType, batteryNotLow)
    }

    companion object {
        @JvmField
        val NONE = Builder().build()
    }
}

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED, TEMPORARILY_UNMETERED }
