// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import java.time.Instant
import java.time.ZoneOffset

interface InstantRecord : Record {
    val time: Instant
    val zoneOffset: ZoneOffset?
}
