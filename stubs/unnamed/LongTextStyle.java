// Stand-in for androidx.core's NotificationCompat.BigTextStyle (androidx.core not served here).
package unnamed;

public final class LongTextStyle {
    public CharSequence bigText;

    /** The arguments are the decompiled default-argument mask and marker; they change nothing. */
    public LongTextStyle(int defaultsMask, boolean marker) {
    }
}
