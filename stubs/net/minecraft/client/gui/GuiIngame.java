// Stand-in for Minecraft 1.7.10's GuiIngame (the game host): the HUD's chat and its tick counter.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiIngame {
    private final GuiNewChat chat;
    private int updateCounter;

    public GuiIngame(Minecraft mc) {
        this.chat = new GuiNewChat(mc);
    }

    /** One client tick. */
    public void func_73831_a() {
        updateCounter++;
    }

    public int func_73834_c() {
        return updateCounter;
    }

    public GuiNewChat func_146158_b() {
        return chat;
    }
}
