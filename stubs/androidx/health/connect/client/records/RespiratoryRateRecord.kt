// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class RespiratoryRateRecord @JvmOverloads constructor(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val rate: Double,
    override val metadata: Metadata = Metadata(),
) : InstantRecord
