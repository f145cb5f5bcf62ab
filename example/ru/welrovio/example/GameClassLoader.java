/*
 * A child-first class loader for the project's output folders. Any class whose bytes are found
 * there is defined here, after passing through each coremod transformer in turn unless its name
 * matches UNTRANSFORMED; anything else goes to the parent. The constructor loads the hook loader
 * through this loader, registers its hooks and instantiates the transformer classes it names.
 * Transformers are called by reflection because their types belong to this loader.
 */
package ru.welrovio.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the project's own classes (the output folders) itself, child-first, and runs each one it
 * defines through the transformers the coremod lists, as the game's launcher does. Everything else
 * (JDK, libraries) comes from the parent. Each instance holds a fresh set of game statics.
 */
public class GameClassLoader extends URLClassLoader {
    /** Packages of the transformers and their helpers: defined as they are, never transformed. */
    private static final String[] UNTRANSFORMED = {"zalletia.hooklib.", "org.objectweb.",
            "ru.welrovio.messagesender.asm.HookMSLoader", "ru.welrovio.api.asm.",
            "net.minecraft.launchwrapper.", "ru.welrovio.example."};

    /**
     * Filled in the constructor. Classes defined while it is still filling pass only through the
     * transformers added so far.
     */
    private final List<Object> transformers = new ArrayList<>();

    public GameClassLoader(URL[] own) {
        // The parent is the loader that loaded this class, so JDK and library classes are shared
        // with the outer side.
        super(own, GameClassLoader.class.getClassLoader());
        try {
            // Loaded through this loader itself, so the hooks registerHooks records live in this
            // loader's copy of the statics.
            Class<?> hookLoader = loadClass("zalletia.hooklib.example.MyHookLoader");
            Object loader = hookLoader.getDeclaredConstructor().newInstance();
            hookLoader.getMethod("registerHooks").invoke(loader);
            // Each named class needs an accessible no-argument constructor; list order becomes the
            // order in which the transformers run.
            for (String name : (String[]) hookLoader.getMethod("getASMTransformerClass").invoke(loader))
                transformers.add(loadClass(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set up the class transformers", e);
        }
    }

    /** The project's output folders: target/classes (holding this class) and target/test-classes if present. */
    public static URL[] projectFolders() {
        try {
            // The code-source location is taken as target/classes, and test-classes is looked for
            // beside it.
            File classes = new File(GameClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File tests = new File(classes.getParentFile(), "test-classes");
            return tests.isDirectory() ? new URL[]{classes.toURI().toURL(), tests.toURI().toURL()} : new URL[]{classes.toURI().toURL()};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The per-name lock stops two threads from defining the same class at once; defineClass
        // would throw on a second definition.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                // findResource searches only this loader's URLs. A class not found there is handed
                // to the parent whole, and resolve is not applied to it here.
                URL url = findResource(name.replace('.', '/') + ".class");
                if (url == null)
                    return getParent().loadClass(name);
                c = define(name, url);
            }
            if (resolve)
                resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = com.google.common.io.ByteStreams.toByteArray(in);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        // Each transformer gets the previous one's output, and the same name is passed as both the
        // name and the transformed name.
        if (!untransformed(name))
            for (Object t : transformers)
                try {
                    // transform is looked up on each call as a public method taking (String,
                    // String, byte[]).
                    bytes = (byte[]) t.getClass().getMethod("transform", String.class, String.class, byte[].class).invoke(t, name, name, bytes);
                } catch (ReflectiveOperationException e) {
                    throw new ClassNotFoundException(name + ": " + t.getClass().getName() + " failed", e);
                }
        return defineClass(name, bytes, 0, bytes.length);
    }

    private static boolean untransformed(String name) {
        for (String prefix : UNTRANSFORMED)
            if (name.startsWith(prefix))
                return true;
        return false;
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }
}
