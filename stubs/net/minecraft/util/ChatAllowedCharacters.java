// Stand-in for Minecraft 1.7.10's ChatAllowedCharacters (the game host).
package net.minecraft.util;

public class ChatAllowedCharacters {
    /** Anything but control characters, DEL and the formatting sign. */
    public static boolean func_71566_a(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
