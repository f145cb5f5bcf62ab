// Stand-in for Minecraft 1.7.10's GuiButton (the game host): the mod's screens only name the type.
package net.minecraft.client.gui;

public class GuiButton {
}
