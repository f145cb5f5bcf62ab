/*
 * Checks whether an inventory holds enough of a given stack by adding up the counts of every
 * matching slot.
 */
package ru.welrovio.side.server.utils;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public final class ItemStacker {
    private ItemStacker() {
    }

    /**
     * True when the inventory's slots together hold at least the stack's count of the same item,
     * damage and tag; a null stack is always held. Stacks match as in IIInventory's removal.
     */
    public static boolean has(IInventory inventory, ItemStack stack) {
        if (stack == null)
            return true;
        int found = 0;
        // Stops as soon as found reaches the wanted count, so slots past that point are never
        // read.
        for (int i = 0; i < inventory.func_70302_i_() && found < stack.field_77994_a; i++) {
            ItemStack slot = inventory.func_70301_a(i);
            // All three checks must pass; empty slots are skipped.
            if (slot != null && ItemStack.func_77970_a(slot, stack) && slot.func_77973_b() == stack.func_77973_b()
                    && slot.func_77960_j() == stack.func_77960_j())
                found += slot.field_77994_a;
        }
        // Example: wanting 10, with matching slots of 6 and 8, found becomes 14 after the second
        // slot and the result is true.
        return found >= stack.field_77994_a;
    }
}
