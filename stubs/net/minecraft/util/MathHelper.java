// Stand-in for Minecraft 1.7.10's MathHelper (the game host): only the roundings MessageSender calls.
package net.minecraft.util;

public class MathHelper {
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    public static int func_76123_f(float value) {
        return (int) Math.ceil(value);
    }
}
