// Stand-in for a part of androidx.datastore (a file-backed write scope; library not served).
package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal open class FileWriterBase(val file: File) {
    val closed = AtomicBoolean(false)
}
