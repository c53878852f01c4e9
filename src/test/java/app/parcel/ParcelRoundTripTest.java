/*
 * Writes parcelables and reads them back through their CREATORs, checking that flags, nullable
 * references and binders survive.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.internal.client.AppEventListenerStub;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        // Sentinel ints go around the object: reading 7 and then 9 in place proves
        // createFromParcel consumes exactly what writeToParcel wrote, no more and no less.
        parcel.writeInt(7);
        p.writeToParcel(parcel, 0);
        parcel.writeInt(9);
        // Rewinds to the start before reading, since writes leave the position at the end.
        parcel.setDataPosition(0);
        assertEquals(7, parcel.readInt());
        T read = creator.createFromParcel(parcel);
        assertEquals(9, parcel.readInt());
        parcel.recycle();
        return read;
    }

    @Test
    public void appEventParcelReadsBackItsFields() {
        AppEventListenerStub listener = new AppEventListenerStub();
        Binder extra = new Binder();
        AppEventParcel read = roundTrip(new AppEventParcel(true, listener, extra), AppEventParcel.CREATOR);
        assertTrue(read.enabled);
        assertSame(listener, read.listener);
        // Within one process, a binder read from a parcel is the same local object, so identity
        // can be asserted.
        assertSame(extra, read.binder);
        assertNull(roundTrip(new AppEventParcel(false, null, null), AppEventParcel.CREATOR).listener);
    }

    @Test
    public void binderFlagParcelReadsBackItsFields() {
        Binder binder = new Binder();
        BinderFlagParcel read = roundTrip(new BinderFlagParcel(true, binder), BinderFlagParcel.CREATOR);
        assertTrue(read.value);
        assertSame(binder, read.binder);
    }
}
