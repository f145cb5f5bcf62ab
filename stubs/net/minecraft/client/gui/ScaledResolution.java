// Stand-in for Minecraft 1.7.10's ScaledResolution (the game host): the automatic GUI scale (854x480 gives 427x240, scale 2).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc, int width, int height) {
        // The game caps this at the GUI Scale setting; here scale is always Auto.
        int factor = 1;
        while (factor < 1000 && width / (factor + 1) >= 320 && height / (factor + 1) >= 240)
            factor++;
        scaleFactor = factor;
        scaledWidth = (int) Math.ceil((double) width / factor);
        scaledHeight = (int) Math.ceil((double) height / factor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
