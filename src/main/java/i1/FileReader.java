/*
 * Reads a whole file into one UTF-8 string in memory; a missing or unreadable file throws
 * IOException to the caller.
 */
package i1;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text files, such as a template's system_log.json.
 */
public class FileReader {

    /** The whole file as UTF-8 text. */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
