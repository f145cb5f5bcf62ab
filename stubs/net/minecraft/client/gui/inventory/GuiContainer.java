// Stand-in for Minecraft 1.7.10's GuiContainer (the game host): the mod only calls the inherited static func_146272_n.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;

public abstract class GuiContainer extends GuiScreen {
}
