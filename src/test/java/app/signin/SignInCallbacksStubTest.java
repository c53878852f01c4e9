/*
 * Feeds raw binder transactions to SignInClientCallbacks. Code 8 must deliver a SignInResponse on
 * the main looper, and unknown codes must be refused.
 */
package app.signin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.common.api.internal.SignInClientCallbacks;
import com.google.android.gms.signin.internal.SignInResponse;

@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksStubTest {
    /**
     * A one-element array lets the anonymous callback record what it received.
     */
    private final SignInResponse[] received = new SignInResponse[1];
    private final SignInClientCallbacks callbacks = new SignInClientCallbacks(new Handler(Looper.getMainLooper())) {
        @Override
        public void onSignInComplete(SignInResponse info) {
            received[0] = info;
        }
    };

    private static Parcel call() {
        Parcel data = Parcel.obtain();
        // The data follows the AIDL layout: the interface token, then 1 marking a present
        // parcelable, then its fields.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        data.writeInt(1);
        new SignInResponse().writeToParcel(data, 0);
        data.setDataPosition(0);
        return data;
    }

    @Test
    public void code8PostsTheSignInResultToTheHandler() throws Exception {
        assertTrue(callbacks.onTransact(8, call(), Parcel.obtain(), 0));
        // The transaction is handled at once but only posted to the handler, so nothing arrives
        // until the looper runs.
        assertNull(received[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received[0]);
    }

    @Test
    public void unknownCodeIsNotHandled() throws Exception {
        assertFalse(callbacks.onTransact(42, call(), Parcel.obtain(), 0));
    }
}
