/*
 * Gives IInventory behaviour to any class that exposes a fixed ItemStack array, and adds helpers
 * to remove, compare, copy and serialise inventories. Every slot operation indexes that array
 * directly, so ids must lie within its length. findAndDelete does the removal for delete and for
 * containedIn, which runs it on a copy so the inventory it inspects stays untouched. InventoryImpl
 * is the array holder returned by copy and concat.
 */
package ru.welrovio.api.gui_v2.container;

import com.google.common.collect.Iterators;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public abstract class IIInventory implements IInventory, Iterable<ItemStack> {
    /**
     * True only when all of stackDelete's field_77994_a was found; a partial match still removes
     * what it found.
     */
    public static boolean delete(IInventory inventory, ItemStack stackDelete) {
        return findAndDelete(inventory, stackDelete) == 0;
    }

    /**
     * Keeps going after a shortfall, so it returns false if any stack fell short, while the
     * removals that succeeded stay done.
     */
    public static boolean delete(IInventory inventory, IInventory inventoryDelete) {
        boolean delete = true;
        for (int i = 0; i < inventoryDelete.func_70302_i_(); i++) {
            ItemStack stack = inventoryDelete.func_70301_a(i);
            if(stack != null)
                if (!delete(inventory, stack))
                    delete = false;
        }
        return delete;
    }

    public static IIInventory copy(IInventory inventory) {
        return new InventoryImpl(inventory);
    }

    /**
     * Takes matching slots in order until stackDelete's field_77994_a is covered, and returns how
     * many items were still missing. Example: needing 10, with matches of 6 and then 8, the first
     * slot is emptied (4 left); then leftItems drops to -4, so func_70298_a(i, 4) leaves 4 in the
     * second slot and the result is 0.
     */
    static int findAndDelete(IInventory inventory, ItemStack stackDelete) {
        int leftItems = stackDelete.field_77994_a;
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (ItemStack.func_77970_a(stack, stackDelete) && stackDelete.func_77973_b() == stack.func_77973_b() && stackDelete.func_77960_j() == stack.func_77960_j()) {
                leftItems -= stack.field_77994_a;
                if (leftItems <= 0) {
                    inventory.func_70298_a(i, leftItems + stack.field_77994_a);
                    leftItems = 0;
                    break;
                } else {
                    inventory.func_70298_a(i, stack.field_77994_a);
                }
            }
        }
        return leftItems;
    }

    public abstract ItemStack[] getInventoryArray();

    public List<ItemStack> toList() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : getInventoryArray()) {
            if (stack != null)
                stacks.add(stack);
        }
        return stacks;
    }

    @Override
    public int func_70302_i_() {
        return getInventoryArray().length;
    }

    @Override
    public ItemStack func_70301_a(int id) {
        return getInventoryArray()[id];
    }

    /**
     * If the slot holds count or fewer, it is emptied and its stack returned. Otherwise
     * func_77979_a(count) supplies the returned stack, and the slot is nulled if its field_77994_a
     * reaches 0. An empty slot yields null.
     */
    @Override
    public ItemStack func_70298_a(int inventoryId, int count) {
        ItemStack itemstack;
        if (getInventoryArray()[inventoryId] != null) {
            if (getInventoryArray()[inventoryId].field_77994_a <= count) {
                itemstack = getInventoryArray()[inventoryId];
                getInventoryArray()[inventoryId] = null;
                this.func_70296_d();
                return itemstack;
            } else {
                itemstack = getInventoryArray()[inventoryId].func_77979_a(count);
                if (getInventoryArray()[inventoryId].field_77994_a == 0) {
                    getInventoryArray()[inventoryId] = null;
                }

                this.func_70296_d();
                return itemstack;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike func_70298_a, this empties the slot without calling func_70296_d.
     */
    public ItemStack func_70304_b(int inventoryId) {
        if (getInventoryArray()[inventoryId] != null) {
            ItemStack itemstack = getInventoryArray()[inventoryId];
            getInventoryArray()[inventoryId] = null;
            return itemstack;
        } else {
            return null;
        }
    }

    /**
     * Stores the passed stack object itself and lowers its field_77994_a to 64 in place, so the
     * caller's stack changes too; null clears the slot.
     */
    public void func_70299_a(int id, ItemStack stack) {
        getInventoryArray()[id] = stack;
        if (stack != null && stack.field_77994_a > this.func_70297_j_()) {
            stack.field_77994_a = this.func_70297_j_();
        }

        this.func_70296_d();
    }

    @Override
    public String func_145825_b() {
        return "IIInventory basic";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    public int func_70297_j_() {
        return 64;
    }

    public boolean func_70300_a(EntityPlayer player) {
        return true;
    }

    /**
     * A stack with field_77994_a of 0 or less counts as empty.
     */
    public boolean isEmpty() {
        for (ItemStack stack : getInventoryArray()) {
            if (stack != null && stack.field_77994_a > 0)
                return false;
        }
        return true;
    }

    public void clear() {
        for (int i = 0; i < this.func_70302_i_(); i++) {
            getInventoryArray()[i] = null;
        }
    }

    public void func_70295_k_() {
    }

    public void func_70305_f() {
    }

    @Override
    public boolean func_94041_b(int id, ItemStack stack) {
        return true;
    }

    /**
     * Slots with no element key keep their current content, and the stored size must not exceed
     * the array length.
     */
    public void readFromNbt(NBTTagCompound compound) {
        for (int i = 0; i < compound.func_74762_e("size"); i++) {
            if (compound.func_74764_b("element" + i)) {
                NBTTagCompound compound_element = compound.func_74775_l("element" + i);
                ItemStack stack = ItemStack.func_77949_a(compound_element);
                getInventoryArray()[i] = stack;
            }
        }
    }

    public void writeToNbt(NBTTagCompound compound) {
        compound.func_74768_a("size", func_70302_i_());
        for (int i = 0; i < getInventoryArray().length; i++) {
            ItemStack stack = getInventoryArray()[i];
            if (stack != null) {
                NBTTagCompound nbt_element = new NBTTagCompound();
                stack.func_77955_b(nbt_element);
                compound.func_74782_a("element" + i, nbt_element);
            }

        }
    }

    /**
     * Per slot it writes an empty flag, then for a stack the item id, func_77960_j, field_77994_a,
     * a tag flag and the tag. The slot count is written as one byte and read back as 0 to 255.
     */
    public void writeByteBuf(ByteBuf buffer) {
        buffer.writeByte(func_70302_i_());
        for (int i = 0; i < func_70302_i_(); i++) {
            ItemStack stack = getInventoryArray()[i];
            buffer.writeBoolean(stack == null);
            if (stack != null) {
                buffer.writeInt(Item.func_150891_b(stack.func_77973_b()));
                buffer.writeInt(stack.func_77960_j());
                buffer.writeInt(stack.field_77994_a);
                buffer.writeBoolean(stack.func_77942_o());
                if (stack.func_77942_o()) {
                    ByteBufUtils.writeTag(buffer, stack.func_77978_p());
                }
            }
        }
    }

    public void readByteBuf(ByteBuf buf) {
        int size = buf.readUnsignedByte();
        for (int i = 0; i < size; i++) {
            boolean isEmpty = buf.readBoolean();
            if (!isEmpty) {
                int itemId = buf.readInt();
                int itemMeta = buf.readInt();
                int itemSize = buf.readInt();

                boolean tagCompound = buf.readBoolean();
                NBTTagCompound tag = tagCompound ? ByteBufUtils.readTag(buf) : null;

                // Every field of the entry has already been read, so skipping here keeps the
                // buffer aligned for the next slot.
                Item item = Item.func_150899_d(itemId);
                if (item == null || i >= getInventoryArray().length)
                    continue;

                // The count is clamped to 0..func_70297_j_(), so 100 becomes 64 and -3 becomes 0.
                ItemStack stack = new ItemStack(item, Math.max(0, Math.min(itemSize, func_70297_j_())), itemMeta);

                if (tag != null) {
                    stack.func_77982_d(tag);
                }

                getInventoryArray()[i] = stack;
            }
        }
    }

    public IIInventory copy() {
        return new InventoryImpl(this);
    }

    /**
     * Builds a new inventory of end - start slots, each stack passed through func_77946_l; for
     * example, start 2 and end 5 copies slots 2, 3 and 4.
     */
    public IIInventory concat(int start, int end) {
        ItemStack[] stacks = new ItemStack[end - start];

        for (int i = 0; i < end - start; i++) {
            ItemStack stack = func_70301_a(start + i);
            stacks[i] = stack == null ? null : stack.func_77946_l();
        }

        return new InventoryImpl(stacks);
    }

    /**
     * Removals from the copy add up, so two stacks of 5 need 10 matching items.
     */
    public boolean containedIn(IInventory inventory) {
        IIInventory copy = copy(inventory);
        for (int i = 0; i < this.func_70302_i_(); i++) {
            ItemStack stack = this.func_70301_a(i);
            if (stack != null) {
                if (findAndDelete(copy, stack) > 0)
                    return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        // Iterates the live array, null slots included.
        return Iterators.forArray(getInventoryArray());
    }

    /**
     * Goes through func_70299_a, so func_70296_d runs for each slot it clears.
     */
    public void validate() {
        for (int i = 0; i < this.func_70302_i_(); i++) {
            ItemStack stack = this.func_70301_a(i);
            if (stack != null)
                if(stack.field_77994_a <= 0)
                    this.func_70299_a(i, null);
        }
    }


    static class InventoryImpl extends IIInventory {

        private ItemStack[] stacks;

        /**
         * Copies into a new array, passing each stack through func_77946_l.
         */
        private InventoryImpl(IInventory inventory) {
            stacks = new ItemStack[inventory.func_70302_i_()];
            for (int i = 0; i < inventory.func_70302_i_(); i++) {
                ItemStack stack = inventory.func_70301_a(i);
                this.stacks[i] = stack == null ? null : stack.func_77946_l();
            }
        }

        /**
         * Keeps the given array itself rather than copying it.
         */
        private InventoryImpl(ItemStack[] stacks) {
            this.stacks = stacks;
        }

        @Override
        public ItemStack[] getInventoryArray() {
            return stacks;
        }

        @Override
        public void func_70296_d() {

        }
    }
}
