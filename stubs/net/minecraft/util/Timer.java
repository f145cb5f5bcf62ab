// Stand-in for Minecraft 1.7.10's Timer (the game host): the host renders whole ticks, so the partial tick stays 0.
package net.minecraft.util;

public class Timer {
    public float field_74281_c;

    /**
     * Ignores the rate; the game's Timer keeps it.
     */
    public Timer(float ticksPerSecond) {
    }
}
