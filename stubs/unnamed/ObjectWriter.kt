// Stand-in for a part of androidx.datastore (a value's serializer; library not served).
package unnamed

import java.io.ObjectOutputStream

internal object ObjectWriter {
    // Writes the value with Java serialization; a value that is not Serializable throws.
    fun write(obj: Any?, outputStream: OutputStreamWrapper) {
        val out = ObjectOutputStream(outputStream)
        out.writeObject(obj)
        out.flush()
    }
}
