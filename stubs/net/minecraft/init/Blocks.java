// Stand-in for Minecraft 1.7.10's Blocks (the game host): only the blocks MessageSender names.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    /** Air: no item stands for it. */
    public static final Block field_150350_a = new Block();
}
