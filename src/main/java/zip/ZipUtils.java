/*
 * Extracts a zip archive into a folder entry by entry, streaming each file through one shared 8 KB
 * buffer.
 */
package zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks template zips.
 */
public class ZipUtils {

    /** Unpacks every entry of the zip under destDir, keeping its folders. A failure is logged. */
    public static void unzip(String zipPath, String destDir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            // Entries are handled in archive order. A failure stops the loop, leaves earlier files
            // in place and is only logged, so callers cannot tell it from success.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created here because a zip need not hold separate folder entries.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out, buffer);
                }
            }
        } catch (IOException e) {
            Log.e("ZipUtils", "unzip " + zipPath, e);
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        // ZipInputStream reports end of stream at the end of the current entry, so this copies
        // exactly one entry.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
