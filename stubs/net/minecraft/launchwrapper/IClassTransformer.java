// Stand-in for LaunchWrapper's IClassTransformer (the game's launcher): only what MessageSender uses.
package net.minecraft.launchwrapper;

/** Rewrites the bytes of a class before its class loader defines it. */
public interface IClassTransformer {

    byte[] transform(String name, String transformedName, byte[] basicClass);
}
