// Stands for Play services' SafeParcelReader and its AIDL typed-object read: reads what androidx.activity.j_2 writes.
package app.parcels;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field is an int header, the field id in its low 16 bits and the content size in its high 16
 * bits, then the content. A size of 0xFFFF means the size is the next int.
 */
public final class ParcelReader {
    private static final int OBJECT_HEADER = 20293;
    private static final int SIZE_FOLLOWS = 0xFFFF;

    private ParcelReader() {
    }

    /** Reads an object header and returns the position where the object's fields end. */
    public static int readHeader(Parcel in) {
        int header = in.readInt();
        int size = readSize(in, header);
        int start = in.dataPosition();
        if ((char) header != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > in.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel in, int header) {
        int size = readSize(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    public static boolean readBoolean(Parcel in, int header) {
        int size = readSize(in, header);
        if (size != 4) {
            throw new BadParcelableException("Expected size 4 for field " + (char) header + ", got " + size);
        }
        return in.readInt() != 0;
    }

    public static IBinder readBinder(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        IBinder binder = in.readStrongBinder();
        in.setDataPosition(start + size);
        return binder;
    }

    /** Fails unless the fields read stopped exactly at end. */
    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end + ", at " + in.dataPosition());
        }
    }

    /** Reads a nullable object written as an int flag (0 for null) followed by its content. */
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    private static int readSize(Parcel in, int header) {
        int size = header >>> 16;
        return size == SIZE_FOLLOWS ? in.readInt() : size;
    }
}
