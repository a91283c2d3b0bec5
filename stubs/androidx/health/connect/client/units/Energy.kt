// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.units

class Energy private constructor(val inKilocalories: Double) {
    companion object {
        @JvmStatic
        fun kilocalories(value: Double) = Energy(value)
    }
}
