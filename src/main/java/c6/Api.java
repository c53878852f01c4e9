/*
 * Describes one API as a name plus a builder of its clients. The constructor takes a ClientKey
 * only so that the builder's client type must match the key's, and the key itself is dropped.
 * Client lists what a connected client offers, and ApiOptions with its nested types carries
 * per-API options. AbstractClientBuilder turns the settings, options and callbacks into a client
 * through its non-deprecated buildClient.
 */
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
public final class Api<O extends Api.ApiOptions> {
    public final String name;
    /**
     * Stored with a wildcard client type, because C is known only inside the constructor.
     */
    public final AbstractClientBuilder<?, O> clientBuilder;

    /**
     * The shared C lets the compiler reject a builder and a key whose client types differ.
     */
    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.name = name;
        clientBuilder = builder;
    }

    public interface Client {
        boolean a();

        void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks);

        Set<Scope> getScopesForConnectionlessNonSignIn();

        void disconnect(String reason);

        boolean e();

        int getMinApkVersion();

        boolean g();

        Feature[] h();

        String i();

        String j();

        void connect(BaseGmsClient.ConnectionProgressReportCallbacks listener);

        boolean l();

        void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes);
    }

    /**
     * Typed key whose parameter C must be a Client; it holds no state, so two keys are equal only
     * when they are the same object.
     */
    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {}

    public static class AnyClientKey<C> {}

    public interface ApiOptions {
        /**
         * Shared instance that callers can use instead of building their own NoOptions.
         */
        NoOptions NO_OPTIONS = new NoOptions(null);

        final class NoOptions implements ApiOptions {
            public NoOptions() {}

            /**
             * The marker argument is ignored; NO_OPTIONS passes null to it.
             */
            public NoOptions(NoOptionsMarker placeholder) {}
        }

        /**
         * Options type that carries a signed-in Google account for the client.
         */
        interface HasGoogleSignInAccountOptions extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }

        /**
         * Options type that names an Android account.
         */
        interface HasAccountOptions extends ApiOptions {
            Account getAccount();
        }
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {
        /**
         * Kept only to forward to the other buildClient, dropping nothing; overriding that one is
         * enough for both entry points.
         */
        @Deprecated
        public T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            // The callbacks are cast to the internal interfaces, so they must implement those as
            // well or a ClassCastException is thrown.
            return buildClient(context, looper, clientSettings, options, (ConnectionCallbacks) callbacks, (OnConnectionFailedListener) listener);
        }

        public T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            // Any subclass that overrides no buildClient fails here on every call.
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    /**
     * Empty base that only carries the T and O type parameters.
     */
    public abstract static class BaseClientBuilder<T, O> {}
}
