// Stand-in for Minecraft 1.7.10's TextureManager (the game host): keeps the loaded textures by location; binding draws nothing.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<>();

    /** Binds a texture, loading it first if needed. */
    public void func_110577_a(ResourceLocation location) {
        if (func_110581_b(location) == null)
            func_110579_a(location, new SimpleTexture(location));
    }

    /** The texture loaded for location, or null. */
    public ITextureObject func_110581_b(ResourceLocation location) {
        return textures.get(location);
    }

    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        // Always true here: nothing is read, so loading cannot fail as it can in the game.
        textures.put(location, texture);
        return true;
    }
}
