// Stand-in for Minecraft 1.7.10's CreativeTabs (the game host): only the tab MessageSender names.
package net.minecraft.creativetab;

public class CreativeTabs {
    /** The search tab, which lists every item. */
    public static final CreativeTabs field_78027_g = new CreativeTabs();

    private CreativeTabs() {
    }
}
