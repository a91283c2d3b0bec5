// Stand-in for a part of Play services safe-parcel and ML Kit barcode (library not served here).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Each field is its id and its byte size, then its value; a null value is written with size 0.
public final class SafeParcelWriter {
    public static void writeHeader(Parcel out, int id, int size) {
        out.writeInt(id);
        out.writeInt(size);
    }

    // Writes the header with a size to be filled in by finishObjectHeader; returns where the value starts.
    public static int beginObjectHeader(int id, Parcel out) {
        writeHeader(out, id, 0);
        return out.dataPosition();
    }

    public static void finishObjectHeader(int start, Parcel out) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void writeString(Parcel out, int id, String value) {
        int start = beginObjectHeader(id, out);
        if (value != null) {
            out.writeString(value);
        }
        finishObjectHeader(start, out);
    }

    public static void writeByteArray(Parcel out, int id, byte[] value) {
        int start = beginObjectHeader(id, out);
        if (value != null) {
            out.writeByteArray(value);
        }
        finishObjectHeader(start, out);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel out, int id, T[] value, int flags) {
        int start = beginObjectHeader(id, out);
        if (value != null) {
            out.writeTypedArray(value, flags);
        }
        finishObjectHeader(start, out);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags) {
        int start = beginObjectHeader(id, out);
        if (value != null) {
            out.writeParcelable(value, flags);
        }
        finishObjectHeader(start, out);
    }
}
