/*
 * Writer that buffers characters and sends each completed line to the Android debug log under the
 * tag FragmentManager; flush and close also emit any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder builder = new StringBuilder(128);
    public final String tag;

    public LogWriter() {
        this.tag = "FragmentManager";
    }

    public final void flushBuffer() {
        if (builder.length() > 0) {
            Log.d(tag, builder.toString());
            builder.delete(0, builder.length());
        }
    }

    @Override
    public final void close() {
        flushBuffer();
    }

    @Override
    public final void flush() {
        flushBuffer();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            char c = chars[i];
            // The newline itself is never stored, and a blank line makes no log call because
            // flushBuffer skips an empty builder.
            if (c == '\n') {
                flushBuffer();
            } else {
                builder.append(c);
            }
        }
    }
}
