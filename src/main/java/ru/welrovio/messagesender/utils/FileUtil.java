/*
 * A static helper with no instances that writes whole text files. Checked I/O failures become
 * unchecked ones, so callers need no try blocks.
 */
package ru.welrovio.messagesender.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Writes the text as UTF-8, replacing the file; a failure is thrown as UncheckedIOException.
     */
    public static void writeFile(File file, String text) {
        try {
            // A missing parent directory makes this write fail.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
