// Stand-in for Minecraft 1.7.10's PlayerCapabilities (the game host): only the creative mode flag.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
}
