// Stand-in for a part of Play services safe-parcel and ML Kit barcode (library not served here).
package unnamed;

import android.os.Parcelable;

public interface Sms extends Parcelable {
}
