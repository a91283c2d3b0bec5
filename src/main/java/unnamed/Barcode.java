/*
 * Holds one decoded barcode (its text and raw bytes, corner points, two int format codes and up to
 * nine typed payload objects) and serializes it into a Parcel in the safe-parcel layout. All
 * fields are final and set once by the constructor, and writeToParcel emits them as numbered
 * fields 1 to 15, in constructor order, inside one object header.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/** Barcode structure. */
public final class Barcode extends AbstractSafeParcelable {

  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<Barcode> CREATOR = new ParcelCreator(10);

  public final int format;

  public final String displayValue;

  public final String rawValue;

  public final byte[] rawBytes;

  public final Point[] cornerPoints;

  public final int valueFormat;

  public final CalendarEvent calendarEvent;

  public final ContactInfo contactInfo;

  public final DriverLicense driverLicense;

  public final Email email;

  public final GeoPoint geoPoint;

  public final Phone phone;

  public final Sms sms;

  public final UrlBookmark url;

  public final WiFi wifi;

  /**
   * Stores every argument by reference, so the rawBytes and cornerPoints arrays stay shared with
   * the caller.
   */
  public Barcode(
      int format,
      String displayValue,
      String rawValue,
      byte[] rawBytes,
      Point[] cornerPoints,
      int valueFormat,
      CalendarEvent calendarEvent,
      ContactInfo contactInfo,
      DriverLicense driverLicense,
      Email email,
      GeoPoint geoPoint,
      Phone phone,
      Sms sms,
      UrlBookmark url,
      WiFi wifi) {

    this.format = format;
    this.displayValue = displayValue;
    this.rawValue = rawValue;
    this.rawBytes = rawBytes;
    this.cornerPoints = cornerPoints;
    this.valueFormat = valueFormat;

    this.calendarEvent = calendarEvent;
    this.contactInfo = contactInfo;
    this.driverLicense = driverLicense;
    this.email = email;
    this.geoPoint = geoPoint;
    this.phone = phone;
    this.sms = sms;
    this.url = url;
    this.wifi = wifi;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The returned position must reach finishObjectHeader after every field has been written, so
    // the total object length can be filled in.
    int headerPosition = SafeParcelWriter.beginObjectHeader(20293, out);
    // Field 1 is announced with a 4-byte length and then written as a bare int on the next line.
    // Field 6 repeats the same pattern, so each header and its write must stay paired and in
    // order.
    SafeParcelWriter.writeHeader(out, 1, 4);

    out.writeInt(this.format);
    SafeParcelWriter.writeString(out, 2, this.displayValue);
    SafeParcelWriter.writeString(out, 3, this.rawValue);
    SafeParcelWriter.writeByteArray(out, 4, this.rawBytes);
    SafeParcelWriter.writeTypedArray(out, 5, this.cornerPoints, flags);
    SafeParcelWriter.writeHeader(out, 6, 4);

    out.writeInt(this.valueFormat);
    SafeParcelWriter.writeParcelable(out, 7, this.calendarEvent, flags);
    SafeParcelWriter.writeParcelable(out, 8, this.contactInfo, flags);
    SafeParcelWriter.writeParcelable(out, 9, this.driverLicense, flags);
    SafeParcelWriter.writeParcelable(out, 10, this.email, flags);
    SafeParcelWriter.writeParcelable(out, 11, this.geoPoint, flags);
    SafeParcelWriter.writeParcelable(out, 12, this.phone, flags);
    SafeParcelWriter.writeParcelable(out, 13, this.sms, flags);
    SafeParcelWriter.writeParcelable(out, 14, this.url, flags);
    SafeParcelWriter.writeParcelable(out, 15, this.wifi, flags);
    SafeParcelWriter.finishObjectHeader(headerPosition, out);
  }
}
