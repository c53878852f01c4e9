package c6;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Holds a name and a builder; the key passed to the constructor only ties the builder's client
 * type C and is not kept.
 */
public final class a_2<O extends a_2.c_2> {
    public final String b;
    public final a_3<?, O> a;

    public <C extends e_2> a_2(String name, a_3<C, O> builder, f_2<C> key) {
        this.b = name;
        a = builder;
    }

    public interface e_2 {
        boolean a();

        void b(BaseGmsClient.SignOutCallbacks callbacks);

        Set<Scope> c();

        void d(String reason);

        boolean e();

        int f();

        boolean g();

        Feature[] h();

        String i();

        String j();

        void k(BaseGmsClient.ConnectionProgressReportCallbacks listener);

        boolean l();

        void m(IAccountAccessor accessor, Set<Scope> scopes);
    }

    public static final class f_2<C extends e_2> extends b_2<C> {}

    public static class b_2<C> {}

    public interface c_2 {
        /**
         * Shared instance that callers can use instead of building their own c_3.
         */
        c_3 a = new c_3(null);

        final class c_3 implements c_2 {
            public c_3() {}

            public c_3(b8.a_2 placeholder) {}
        }

        interface b_2 extends c_2 {
            GoogleSignInAccount b();
        }

        interface a_3 extends c_2 {
            Account a();
        }
    }

    public abstract static class a_3<T extends e_2, O> extends d_2<T, O> {
        /**
         * Kept only to forward to b, dropping nothing; overriding b is enough for both entry
         * points.
         */
        @Deprecated
        public T a(Context context, Looper looper, ClientSettings clientSettings, O options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return b(context, looper, clientSettings, options, callbacks, listener);
        }

        public T b(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            // Any subclass that overrides neither a nor b fails here on every call.
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    public abstract static class d_2<T, O> {}
}
