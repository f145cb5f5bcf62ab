// Stand-in for Minecraft 1.7.10's InventoryPlayer (the game host): the player's 36 main slots.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36];

    public InventoryPlayer(EntityPlayer player) {
    }

    /** Adds the stack, first onto equal stacks up to their limit, then into empty slots. What does not fit stays in the stack; true when all of it fit. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0 || stack.func_77973_b() == null)
            return false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
                ItemStack slot = field_70462_a[i];
                if (pass == 0 && (slot == null || slot.func_77973_b() != stack.func_77973_b()
                        || slot.func_77960_j() != stack.func_77960_j() || !ItemStack.func_77970_a(slot, stack)))
                    continue;
                if (pass == 1) {
                    if (slot != null)
                        continue;
                    slot = field_70462_a[i] = stack.func_77946_l();
                    slot.field_77994_a = 0;
                }
                int moved = Math.min(stack.field_77994_a, Math.min(slot.func_77976_d(), func_70297_j_()) - slot.field_77994_a);
                if (moved > 0) {
                    slot.field_77994_a += moved;
                    stack.field_77994_a -= moved;
                }
            }
        }
        // True only when all of it fit; the game's method is also true when part of it fit, and in
        // creative mode swallows what is left.
        return stack.field_77994_a == 0;
    }

    /** True when some slot holds the same item with the same damage. */
    public boolean func_70431_c(ItemStack stack) {
        // Main slots only; the game also looks through the armor slots.
        for (ItemStack s : field_70462_a)
            if (s != null && stack != null && s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j())
                return true;
        return false;
    }

    /** Copies every slot of the other inventory. */
    public void func_70455_b(InventoryPlayer other) {
        // Main slots only; the game also copies armor and the held slot.
        for (int i = 0; i < field_70462_a.length; i++)
            field_70462_a[i] = other.field_70462_a[i] == null ? null : other.field_70462_a[i].func_77946_l();
    }

    @Override
    public int func_70302_i_() {
        // 36 here; the game counts the four armor slots too, giving 40.
        return field_70462_a.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return field_70462_a[slot];
    }

    @Override
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack stack = field_70462_a[slot];
        if (stack == null)
            return null;
        if (stack.field_77994_a <= count) {
            field_70462_a[slot] = null;
            return stack;
        }
        return stack.func_77979_a(count);
    }

    @Override
    public String func_145825_b() {
        return "container.inventory";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    public int func_70297_j_() {
        return 64;
    }

    @Override
    public void func_70296_d() {
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        return true;
    }
}
