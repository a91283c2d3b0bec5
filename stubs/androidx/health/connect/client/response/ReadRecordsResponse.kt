// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.response

import androidx.health.connect.client.records.Record

/** pageToken is null on the last page. */
class ReadRecordsResponse<T : Record>(val records: List<T>, val pageToken: String?)
