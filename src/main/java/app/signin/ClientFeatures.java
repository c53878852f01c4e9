/*
 * Constants naming the CLIENT_TELEMETRY feature at version 1, both as one value and as an array.
 */
package app.signin;

import com.google.android.gms.common.Feature;

public final class ClientFeatures {
    /**
     * Both fields share this one instance.
     */
    public static final Feature clientTelemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
    /**
     * One-element array holding the same CLIENT_TELEMETRY feature as the field above.
     */
    public static final Feature[] clientTelemetryFeatures = new Feature[]{clientTelemetryFeature};
}
