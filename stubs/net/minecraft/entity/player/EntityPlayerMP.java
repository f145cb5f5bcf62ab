// Stand-in for Minecraft 1.7.10's EntityPlayerMP (the game host): a player on the server. Chat and
// packets to the local client's player reach the client on its next tick; the host keeps what every player got.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    /** Host only: every chat line this player got. */
    public final List<IChatComponent> hostChat = Collections.synchronizedList(new ArrayList<>());
    /** Host only: packets and messages sent to this player while it is not the local client's. */
    public final List<Object> hostPackets = Collections.synchronizedList(new ArrayList<>());

    public EntityPlayerMP(WorldServer world, String name) {
        super(world, name);
    }

    /** As the game's chat packet: the local client prints a copy read back from the line's JSON. */
    @Override
    public void func_145747_a(IChatComponent component) {
        hostChat.add(component);
        if (this == NetworkManager.local) {
            String json = IChatComponent.Serializer.func_150696_a(component);
            Minecraft.func_71410_x().hostReceive(() -> Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(
                    IChatComponent.Serializer.func_150699_a(json)));
        }
    }

    /** As the game's close-window packet: the local client closes its screen. */
    @Override
    public void func_71053_j() {
        // Only the local client's player acts here; the game sends the close packet to every
        // player.
        if (this == NetworkManager.local)
            Minecraft.func_71410_x().hostReceive(() -> Minecraft.func_71410_x().func_147108_a(null));
    }
}
