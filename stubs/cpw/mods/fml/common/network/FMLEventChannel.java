// Stand-in for FML 1.7.10's FMLEventChannel (the game host's network): one JVM, so a packet to the
// server arrives at once as the local player's, a packet to the local player arrives on the client's
// next tick, and a packet to any other player is kept in that player's hostPackets.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;

public class FMLEventChannel {
    private final EventBus bus = new EventBus();

    public void register(Object handler) {
        bus.register(handler);
    }

    public void sendToServer(FMLProxyPacket packet) {
        // Runs the handlers on the calling thread before returning; in FML a server-bound packet
        // is handled later on a network thread.
        bus.post(new FMLNetworkEvent.ServerCustomPacketEvent(NetworkManager.local.field_71135_a, copy(packet)));
    }

    public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
        FMLProxyPacket copy = copy(packet);
        if (player == NetworkManager.local)
            Minecraft.func_71410_x().hostReceive(() -> bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(null, copy)));
        else
            player.hostPackets.add(copy);
    }

    public void sendToAll(FMLProxyPacket packet) {
        for (Object player : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.toArray())
            sendTo(packet, (EntityPlayerMP) player);
    }

    private static FMLProxyPacket copy(FMLProxyPacket packet) {
        return new FMLProxyPacket(packet.payload().copy(), packet.channel());
    }
}
