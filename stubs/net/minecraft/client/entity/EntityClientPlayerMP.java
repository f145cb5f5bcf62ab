// Stand-in for Minecraft 1.7.10's EntityClientPlayerMP (the game host): the local player on the client side.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.NetworkManager;
import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayer {
    public final NetHandlerPlayClient field_71174_a;
    private final Minecraft mc;

    public EntityClientPlayerMP(Minecraft mc, World world, String name, NetHandlerPlayClient connection) {
        super(world, name);
        this.mc = mc;
        this.field_71174_a = connection;
    }

    /** Sends a chat line to the server, which handles it as the game's chat packet. */
    public void func_71165_d(String line) {
        NetworkManager.local.field_71135_a.hostChat(line);
    }

    /** Closes the open screen. */
    @Override
    public void func_71053_j() {
        // The game also sends the server a close-window packet and resets the open container.
        mc.func_147108_a(null);
    }
}
