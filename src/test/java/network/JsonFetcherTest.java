/*
 * Serves a JSON file from a temporary folder with DataServer and checks that JsonFetcher reads it
 * and gets null for a path that has no file. The fetcher reaches the server through the JVM's HTTP
 * proxy properties, which point at that server.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dataserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class JsonFetcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fetchesFromTheDataServerOfTheSettings() throws Exception {
        File file = new File(tmp.getRoot(), "catalogue/list.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"Applications\":[{\"Filter_Name\":\"Cake\"}]}".getBytes(StandardCharsets.UTF_8));
        // The port is read back from the server with port() rather than fixed, and the proxy
        // settings are built from it.
        DataServer server = DataServer.start(0, tmp.getRoot());
        // The app's HTTP goes through the server as its proxy, so the settings stay as they are.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // An empty nonProxyHosts clears the JVM's default exclusions, such as localhost, so no
        // request bypasses the proxy.
        System.setProperty("http.nonProxyHosts", "");
        try {
            JSONObject catalogue = new JsonFetcher().fetch("catalogue/list.json");
            assertEquals("Cake", catalogue.getJSONArray("Applications").getJSONObject(0).getString("Filter_Name"));
            assertNull(new JsonFetcher().fetch("catalogue/none.json"));
        } finally {
            // The properties are JVM-wide, so they are cleared in finally even when an assertion
            // fails; otherwise they would reach later tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            server.stop();
        }
    }
}
