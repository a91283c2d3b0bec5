// Stand-in for a part of androidx.datastore (an output stream its serializer cannot close; library not served).
package unnamed

import java.io.OutputStream

internal class OutputStreamWrapper(private val out: OutputStream) : OutputStream() {
    override fun write(b: Int) = out.write(b)

    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)

    override fun flush() = out.flush()

    // The writer's owner closes the real stream after syncing it.
    override fun close() = out.flush()
}
