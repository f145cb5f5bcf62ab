/*
 * Looks up textures in the game's shared texture manager, registering a new simple texture on the
 * first request for a location. It also binds a texture as the current 2D OpenGL texture.
 */
package ru.welrovio.api.opengl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Textures through the game's texture manager.
 */
public class TextureUtil {

    /**
     * The texture registered under location, loading it as a simple texture the first time.
     */
    public static ITextureObject getTexture(ResourceLocation location) {
        TextureManager manager = Minecraft.func_71410_x().func_110434_K();
        ITextureObject texture = manager.func_110581_b(location);
        // A null lookup means nothing is registered under location yet. Registering it here makes
        // later calls return this same object.
        if (texture == null) {
            texture = new SimpleTexture(location);
            manager.func_110579_a(location, texture);
        }
        return texture;
    }

    public static void bindTexture(ITextureObject texture) {
        // Binds by the texture's GL id, so it must run where the OpenGL context is current.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
    }
}
