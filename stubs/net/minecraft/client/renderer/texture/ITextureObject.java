// Stand-in for Minecraft 1.7.10's ITextureObject (the game host): a loaded texture's GL name.
package net.minecraft.client.renderer.texture;

public interface ITextureObject {
    int func_110552_b();
}
