package app.signin;

import common.ApiFeature;

public final class ClientScopes {
    public static final ApiFeature clientTelemetryScope = new ApiFeature("CLIENT_TELEMETRY");
    /**
     * One-element array holding the same CLIENT_TELEMETRY feature as the field above.
     */
    public static final ApiFeature[] clientTelemetryScopes = new ApiFeature[]{clientTelemetryScope};
}
