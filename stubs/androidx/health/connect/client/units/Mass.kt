// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.units

class Mass private constructor(val inKilograms: Double) {
    companion object {
        @JvmStatic
        fun kilograms(value: Double) = Mass(value)
    }
}
