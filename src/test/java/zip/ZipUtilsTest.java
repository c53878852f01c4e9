/*
 * Builds a zip that holds a file at its root, a directory entry and a file under that directory.
 * It then unzips the archive into a nested folder and checks that both files arrive with their
 * bytes intact.
 */
package zip;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksEveryEntryInItsFolder() throws Exception {
        File zipFile = new File(tmp.getRoot(), "cake.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry("system_log.json"));
            zip.write("{\"d\":[\"-t\",\"17\"]}".getBytes(StandardCharsets.UTF_8));
            // The directory entry carries no data; the file after it also needs that folder, so
            // unzip must cope with both kinds of entry.
            zip.putNextEntry(new ZipEntry("assets/"));
            zip.putNextEntry(new ZipEntry("assets/mask.png"));
            zip.write(new byte[]{1, 2, 3});
        }
        File dest = new File(tmp.getRoot(), "birthdaymaxx9/cake");
        dest.mkdirs();

        ZipUtils.unzip(zipFile.getPath(), dest.getPath() + File.separator);

        assertEquals("{\"d\":[\"-t\",\"17\"]}", new String(Files.readAllBytes(new File(dest, "system_log.json").toPath()), StandardCharsets.UTF_8));
        // mask.png exists only if unzip created the assets folder, either from the directory entry
        // or from the file's own path.
        assertEquals(3, new File(dest, "assets/mask.png").length());
    }
}
