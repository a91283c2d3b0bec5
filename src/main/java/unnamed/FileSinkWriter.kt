/*
 * Serializes one value into the file with ObjectWriter, replacing earlier contents, after checking
 * the inherited closed flag, then syncs the descriptor to disk.
 */
package unnamed

import java.io.File

internal class FileSinkWriter(file: File) : FileWriterBase(file) {
    suspend fun writeTo(value: Any?) {
        check(!closed.get()) { "This scope has already been closed." }

        file.outputStream().use { outputStream ->
            ObjectWriter.write(
                obj = value,
                outputStream = OutputStreamWrapper(outputStream),
            )
            outputStream.fd.sync()
        }
    }
}
