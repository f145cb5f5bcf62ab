/*
 * Meets the Forge GUI handler contract with two methods that always return null, for every id,
 * player and position, on both the server and the client.
 */
package ru.welrovio.messagesender.network;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * The mod's GUI handler. The screens open themselves and no GUI is opened by id, so there is
 * nothing to build for any id.
 */
public class GuiHandlerMod implements IGuiHandler {

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        return null;
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        return null;
    }
}
