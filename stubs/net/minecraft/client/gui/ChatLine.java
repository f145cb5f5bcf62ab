// Stand-in for Minecraft 1.7.10's ChatLine (the game host): one chat line with the tick it was added on.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class ChatLine {
    private final int updateCounter;
    private final IChatComponent component;

    /**
     * The id is dropped; the game's ChatLine keeps it.
     */
    public ChatLine(int updateCounter, IChatComponent component, int id) {
        this.updateCounter = updateCounter;
        this.component = component;
    }

    public IChatComponent func_151461_a() {
        return component;
    }

    public int func_74540_b() {
        return updateCounter;
    }
}
