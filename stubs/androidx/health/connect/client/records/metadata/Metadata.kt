// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records.metadata

/**
 * There is no lastModifiedTime, clientRecordId or clientRecordVersion here, though the library's
 * Metadata carries all three.
 */
class Metadata @JvmOverloads constructor(
    val id: String = "",
    val dataOrigin: DataOrigin = DataOrigin(""),
    val device: Device? = null,
    val recordingMethod: Int = RECORDING_METHOD_UNKNOWN,
) {
    companion object {
        const val RECORDING_METHOD_UNKNOWN = 0
        const val RECORDING_METHOD_ACTIVELY_RECORDED = 1
        const val RECORDING_METHOD_AUTOMATICALLY_RECORDED = 2
        const val RECORDING_METHOD_MANUAL_ENTRY = 3
    }
}
