/*
 * Turns a language key into display text through the game's translation table, as a static wrapper
 * that keeps no state of its own.
 */
package ru.welrovio.api.localization;

import net.minecraft.util.StatCollector;

/**
 * Localized texts from the game's language files.
 */
public class Loc {

    /**
     * The translation of key in the current language; the game gives back the key when it has none.
     */
    public static String str(String key) {
        return StatCollector.func_74838_a(key);
    }
}
