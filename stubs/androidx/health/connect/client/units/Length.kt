// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.units

class Length private constructor(val inMeters: Double) {
    companion object {
        @JvmStatic
        fun meters(value: Double) = Length(value)
    }
}
