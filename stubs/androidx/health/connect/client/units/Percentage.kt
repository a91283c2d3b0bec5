// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.units

class Percentage(val value: Double)
