/*
 * Parcelable value holding one parsed AIT application entry: a control code and a URL.
 * writeToParcel writes the URL and then the control code, and CREATOR reads them back in that same
 * order, so the two methods must change together.
 */
package app.ait;

import app.format.StringFormat;

import app.ait.parse.AitResult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AitEntry implements AitResult.AitResultSource {

    public static final Parcelable.Creator<AitEntry> CREATOR = new Parcelable.Creator<AitEntry>() {
        @Override
        public AitEntry createFromParcel(Parcel parcel) {
            // The string is read before the int to match the write order. A null URL in the parcel
            // throws instead of producing an entry.
            String url = Objects.requireNonNull(parcel.readString());
            return new AitEntry(parcel.readInt(), url);
        }

        @Override
        public AitEntry[] newArray(int size) {
            return new AitEntry[size];
        }
    };

    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String url = this.url;
        // The capacity is derived from 33 and the URL. The fixed labels take 22 characters, and an
        // int takes at most 11 more, for example -2147483648.
        int capacity = StringFormat.capacity(33, url);
        return new StringBuilder(capacity).append("Ait(controlCode=").append(controlCode).append(",url=").append(url).append(")")
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeInt(controlCode);
    }
}
