/*
 * Checks that the telemetry feature constant is element 0 of the feature array, and how the
 * exception message prints it.
 */
package app.signin;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientFeaturesTest {
    @Test
    public void holdsTheClientTelemetryFeature() {
        assertSame(ClientFeatures.clientTelemetryFeature, ClientFeatures.clientTelemetryFeatures[0]);
        assertEquals("Missing Feature{name=CLIENT_TELEMETRY, version=1}", new c6.UnsupportedApiCallException(ClientFeatures.clientTelemetryFeature).getMessage());
    }
}
