// Stand-in for Minecraft 1.7.10's Block (the game host): only what an ItemStack of a block needs.
package net.minecraft.block;

public class Block {
}
