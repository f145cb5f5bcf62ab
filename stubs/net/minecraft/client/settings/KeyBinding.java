// Stand-in for Minecraft 1.7.10's KeyBinding (the game host): a key's presses, counted per client tick.
package net.minecraft.client.settings;

import java.util.HashMap;
import java.util.Map;

public class KeyBinding {
    private static final Map<Integer, KeyBinding> byKey = new HashMap<>();
    private final int keyCode;
    private int pressTime;

    /**
     * Description and category are dropped here; the game keeps both.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
        byKey.put(keyCode, this);
    }

    /** The key was pressed once. */
    public static void func_74507_a(int keyCode) {
        KeyBinding binding = byKey.get(keyCode);
        if (binding != null)
            binding.pressTime++;
    }

    /** Takes one pending press, if any. */
    public boolean func_151468_f() {
        if (pressTime == 0)
            return false;
        pressTime--;
        return true;
    }

    public int func_151463_i() {
        return keyCode;
    }
}
