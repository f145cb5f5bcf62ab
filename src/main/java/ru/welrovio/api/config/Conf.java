/*
 * Reads and writes objects as UTF-8 JSON through one shared Gson, which pretty-prints its output
 * and writes Interval values with IntervalSerializer. Paths resolve against Loader's config
 * folder, so that folder must be set first.
 */
package ru.welrovio.api.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cpw.mods.fml.common.Loader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.welrovio.api.time.Interval;
import ru.welrovio.messagesender.config.IntervalSerializer;

/**
 * JSON config files under the game's config folder.
 */
public final class Conf {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Interval.class, new IntervalSerializer())
            .setPrettyPrinting()
            .create();

    private Conf() {
    }

    /**
     * The given path inside the config folder; nothing is created.
     */
    public static File dirConf(String path) {
        return new File(Loader.instance().getConfigDir(), path);
    }

    /**
     * Reads the file when it exists; otherwise writes the default there and returns it.
     */
    public static <T> T deserOrSerObj(File file, Class<T> type, T def) {
        // When the file is missing, def is both written and returned, so the caller holds the
        // object that was saved.
        if (file.exists())
            return deserObj(file, type);
        serObj(def, file);
        return def;
    }

    public static <T> T deserObj(File file, Class<T> type) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the object as JSON, creating missing parent folders.
     */
    public static void serObj(Object obj, File file) {
        try {
            // getAbsoluteFile gives a bare relative name a parent folder, where getParentFile
            // would return null.
            file.getAbsoluteFile().getParentFile().mkdirs();
            // An existing file is overwritten.
            Files.write(file.toPath(), GSON.toJson(obj).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
