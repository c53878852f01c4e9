// Stands for Google Mobile Ads' IAppEventListener binder interface (plain stand-in: no ads).
package app.adclient;

import android.os.IInterface;

public interface AppEventListener extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAppEventListener";
}
