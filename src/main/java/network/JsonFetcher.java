/*
 * Downloads a document over HTTP and parses the whole body as one JSON object. Any network or URL
 * failure becomes null, but parse errors still throw JSONException.
 */
package network;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads a JSON object from the data server.
 */
public class JsonFetcher {

    /**
     * GETs the URL, resolved against the data server's base URL (the data_server_url setting) when
     * it is relative. Null when the download fails.
     */
    public JSONObject fetch(String url) throws JSONException {
        String body;
        try {
            // The base is rebuilt from the string resource on every call; new URL(base, url) keeps
            // url as it is when it has its own scheme, and otherwise resolves it against base.
            URL base = new URL(MyApp1.instance.getString(R.string.data_server_url));
            HttpURLConnection connection = (HttpURLConnection) new URL(base, url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Drains the stream in 8 KB reads until read reports end of stream with -1.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs even when reading fails, so the connection is released before the
                // IOException is turned into null.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
        return new JSONObject(body);
    }
}
