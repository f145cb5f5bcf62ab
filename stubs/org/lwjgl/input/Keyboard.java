// Stand-in for LWJGL 2's Keyboard (the game's keyboard device): an event queue the host fills; key codes keep LWJGL's values.
package org.lwjgl.input;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class Keyboard {
    /** The keys the code names, and those of the key bindings (T, F, H), whose names getKeyName gives. */
    public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_TAB = 15, KEY_RETURN = 28, KEY_LCONTROL = 29,
            KEY_HOME = 199, KEY_UP = 200, KEY_LEFT = 203, KEY_RIGHT = 205, KEY_END = 207, KEY_DOWN = 208,
            KEY_T = 20, KEY_A = 30, KEY_F = 33, KEY_H = 35, KEY_X = 45, KEY_C = 46, KEY_V = 47;

    private static final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private static final Set<Integer> down = new HashSet<>();
    private static int eventKey;
    private static char eventChar;
    private static boolean eventState;

    /** Host-only: queues a press of key (typing ch) and its release. */
    public static void addEvent(int key, char ch) {
        queue.add(new Object[]{key, ch, true});
        queue.add(new Object[]{key, (char) 0, false});
    }

    /** Host-only: holds key down, or lets it go, while other keys are pressed (Shift 42, left Control 29). */
    public static void hold(int key, boolean held) {
        if (held)
            down.add(key);
        else
            down.remove(key);
    }

    /**
     * Always true here, while LWJGL gives true only after Keyboard.create has run.
     */
    public static boolean isCreated() {
        return true;
    }

    public static boolean next() {
        Object[] e = queue.poll();
        if (e == null)
            return false;
        eventKey = (Integer) e[0];
        eventChar = (Character) e[1];
        eventState = (Boolean) e[2];
        if (eventState)
            down.add(eventKey);
        else
            down.remove(eventKey);
        return true;
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventChar;
    }

    public static boolean getEventKeyState() {
        return eventState;
    }

    public static boolean isKeyDown(int key) {
        return down.contains(key);
    }

    /**
     * Ignored, so this stub never repeats a held key, as LWJGL does when repeats are enabled.
     */
    public static void enableRepeatEvents(boolean enable) {
    }

    /** The constant's name without "KEY_", as LWJGL gives it. */
    public static String getKeyName(int key) {
        // Searches only this stub's constants, so keys that LWJGL names but this stub lacks give
        // null.
        for (Field f : Keyboard.class.getFields())
            try {
                if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("KEY_") && f.getInt(null) == key)
                    return f.getName().substring(4);
            } catch (IllegalAccessException ignored) {
            }
        return null;
    }
}
