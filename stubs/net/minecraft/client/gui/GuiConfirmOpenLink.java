// Stand-in for Minecraft 1.7.10's GuiConfirmOpenLink (the game host): the "open this link?" screen; it opens nothing.
package net.minecraft.client.gui;

public class GuiConfirmOpenLink extends GuiScreen {
    public GuiConfirmOpenLink(GuiScreen parent, String link, int id, boolean trusted) {
    }
}
