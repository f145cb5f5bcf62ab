// Stand-in for Minecraft 1.7.10's Item (the game host): the item registry with a few of the game's items.
package net.minecraft.item;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;

public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();

    static {
        // Only five items here; the game registers every block and item.
        register(1, "stone", "tile.stone");
        register(3, "dirt", "tile.dirt");
        register(15, "iron_ore", "tile.oreIron");
        register(260, "apple", "item.apple");
        register(264, "diamond", "item.diamond");
    }

    private String unlocalizedName;

    private static void register(int id, String name, String unlocalizedName) {
        Item item = new Item();
        item.unlocalizedName = unlocalizedName;
        field_150901_e.func_148756_a(id, "minecraft:" + name, item);
    }

    public static int func_150891_b(Item item) {
        return item == null ? 0 : field_150901_e.func_148757_b(item);
    }

    public static Item func_150899_d(int id) {
        return (Item) field_150901_e.func_148754_a(id);
    }

    /** The item standing for a block: the only block here is air, which has none. */
    public static Item func_150898_a(Block block) {
        return null;
    }

    public String func_77667_c(ItemStack stack) {
        return unlocalizedName;
    }

    public String func_77653_i(ItemStack stack) {
        return StatCollector.func_74838_a(func_77667_c(stack) + ".name").trim();
    }

    public int func_77639_j() {
        return 64;
    }

    public boolean func_77614_k() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        list.add(new ItemStack(item, 1, 0));
    }
}
