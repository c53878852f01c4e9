package app.signin;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientScopesTest {
    @Test
    public void holdsTheClientTelemetryFeature() {
        assertSame(ClientScopes.clientTelemetryScope, ClientScopes.clientTelemetryScopes[0]);
        assertEquals("Missing CLIENT_TELEMETRY", new c6.j_2(ClientScopes.clientTelemetryScope).getMessage());
    }
}
