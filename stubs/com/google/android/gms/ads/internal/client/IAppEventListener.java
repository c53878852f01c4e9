// Stands for Google Mobile Ads' IAppEventListener binder interface (plain stand-in: no ads).
package com.google.android.gms.ads.internal.client;

import android.os.IInterface;

public interface IAppEventListener extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAppEventListener";
}
