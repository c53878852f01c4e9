// Stands for Play services' SafeParcelWriter: writes the headers and fields that app.parcels.ParcelReader reads.
package androidx.activity;

import android.os.IBinder;
import android.os.Parcel;

/**
 * A field is an int header, the field id in its low 16 bits and the content size in its high 16
 * bits, then the content. Where the size is not known in advance the high half is 0xFFFF and the
 * size follows as an int, filled in once the content is written.
 */
public final class j_2 {
    private static final int SIZE_FOLLOWS = 0xFFFF;

    private j_2() {
    }

    /** Begins an object (or a field) with the given id; returns where its content starts. */
    public static int A(Parcel out, int id) {
        out.writeInt(id | (SIZE_FOLLOWS << 16));
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Ends what A began at start: its size goes into the int before start. */
    public static void B(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void m(Parcel out, int id, boolean value) {
        out.writeInt(id | (4 << 16));
        out.writeInt(value ? 1 : 0);
    }

    /** A null binder is written as such and reads back as null. */
    public static void q(Parcel out, int id, IBinder binder) {
        int start = A(out, id);
        out.writeStrongBinder(binder);
        B(out, start);
    }
}
