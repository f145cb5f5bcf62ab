// Stand-in for Minecraft 1.7.10's SimpleTexture (the game host): a texture from a resource; it gets a GL name and is never drawn.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class SimpleTexture implements ITextureObject {
    private static int names;
    /**
     * Counted from 1 here, not generated by GL.
     */
    private final int glName = ++names;

    public SimpleTexture(ResourceLocation location) {
    }

    public int func_110552_b() {
        return glName;
    }
}
