// Stand-in for a part of Play services safe-parcel and ML Kit barcode (library not served here).
package unnamed;

import android.graphics.Point;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

// Reads what SafeParcelWriter wrote; kind 10 is Barcode.
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        // The library gives each parcelable class its own creator rather than switching on a kind.
        if (kind != 10) {
            throw new BadParcelableException("No reader for parcel kind " + kind);
        }
        // The first int is skipped unchecked, unlike the library's safe-parcel reader, which
        // rejects a wrong object header or a size past the parcel's end.
        in.readInt();
        int end = in.readInt() + in.dataPosition();
        int format = 0;
        int valueFormat = 0;
        String displayValue = null;
        String rawValue = null;
        byte[] rawBytes = null;
        Point[] cornerPoints = null;
        Parcelable[] typed = new Parcelable[16];
        while (in.dataPosition() < end) {
            int id = in.readInt();
            int size = in.readInt();
            int fieldEnd = in.dataPosition() + size;
            if (size > 0) {
                switch (id) {
                    case 1 -> format = in.readInt();
                    case 2 -> displayValue = in.readString();
                    case 3 -> rawValue = in.readString();
                    case 4 -> rawBytes = in.createByteArray();
                    case 5 -> cornerPoints = in.createTypedArray(Point.CREATOR);
                    case 6 -> valueFormat = in.readInt();
                    default -> {
                        if (id < typed.length) {
                            typed[id] = in.readParcelable(Barcode.class.getClassLoader(), Parcelable.class);
                        }
                    }
                }
            }
            in.setDataPosition(fieldEnd);
        }
        return (T) new Barcode(format, displayValue, rawValue, rawBytes, cornerPoints, valueFormat,
                (CalendarEvent) typed[7], (ContactInfo) typed[8], (DriverLicense) typed[9], (Email) typed[10],
                (GeoPoint) typed[11], (Phone) typed[12], (Sms) typed[13], (UrlBookmark) typed[14], (WiFi) typed[15]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) new Barcode[size];
    }
}
