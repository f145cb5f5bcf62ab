// Stand-in for Minecraft 1.7.10's ItemStack (the game host): an item, a count, a damage value and a tag.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private final int damage;
    public NBTTagCompound field_77990_d;

    public ItemStack(Block block) {
        this(Item.func_150898_a(block), 1, 0);
    }

    public ItemStack(Item item) {
        this(item, 1, 0);
    }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.field_77994_a = count;
        this.damage = Math.max(0, damage);
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return damage;
    }

    public boolean func_77942_o() {
        return field_77990_d != null;
    }

    public NBTTagCompound func_77978_p() {
        return field_77990_d;
    }

    public void func_77982_d(NBTTagCompound tag) {
        field_77990_d = tag;
    }

    /** Takes count off this stack into a new one. */
    public ItemStack func_77979_a(int count) {
        ItemStack split = new ItemStack(item, count, damage);
        if (field_77990_d != null)
            split.field_77990_d = field_77990_d.func_74737_b();
        field_77994_a -= count;
        return split;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, damage);
        if (field_77990_d != null)
            copy.field_77990_d = field_77990_d.func_74737_b();
        return copy;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74777_a("id", (short) Item.func_150891_b(item));
        nbt.func_74774_a("Count", (byte) field_77994_a);
        nbt.func_74777_a("Damage", (short) damage);
        if (field_77990_d != null)
            nbt.func_74782_a("tag", field_77990_d.func_74737_b());
        return nbt;
    }

    /** Null when the id names no item. */
    public static ItemStack func_77949_a(NBTTagCompound nbt) {
        ItemStack stack = new ItemStack(Item.func_150899_d(nbt.func_74765_d("id")), nbt.func_74771_c("Count"), nbt.func_74765_d("Damage"));
        if (nbt.func_74764_b("tag"))
            stack.field_77990_d = nbt.func_74775_l("tag").func_74737_b();
        return stack.item == null ? null : stack;
    }

    /** True when both are null, or both have no tag, or their tags are equal. */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null || b == null)
            return a == b;
        return a.field_77990_d == null ? b.field_77990_d == null : a.field_77990_d.equals(b.field_77990_d);
    }

    public String func_77977_a() {
        return item.func_77667_c(this);
    }

    public String func_82833_r() {
        // Ignores a custom name in the tag; the game shows the display Name from it when present.
        return item.func_77653_i(this);
    }

    public int func_77976_d() {
        return item.func_77639_j();
    }
}
