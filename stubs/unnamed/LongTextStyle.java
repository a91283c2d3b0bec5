// Stand-in for androidx.core's NotificationCompat.BigTextStyle (androidx.core not served here).
package unnamed;

public final class LongTextStyle {
    public CharSequence bigText;
}
