// Stand-in for Minecraft 1.7.10's IInventory (the game host): slots of item stacks.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/**
 * Lacks the game's setter, stack limit and open and close methods.
 */
public interface IInventory {
    int func_70302_i_();

    ItemStack func_70301_a(int slot);

    ItemStack func_70298_a(int slot, int count);

    String func_145825_b();

    boolean func_145818_k_();

    void func_70296_d();

    boolean func_94041_b(int slot, ItemStack stack);
}
