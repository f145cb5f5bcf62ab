// Stand-in for FML 1.7.10's SimpleNetworkWrapper (the game host's network): every message travels as its
// bytes (toBytes into a new instance's fromBytes); to the server it arrives at once as the local
// player's, to the local player on the client's next tick, to any other player into its hostPackets.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;

/**
 * FML's constructor takes a channel name; this one takes none.
 */
public class SimpleNetworkWrapper {
    private final Map<String, IMessageHandler> handlers = new ConcurrentHashMap<>();

    /** A second registration of the same class for the same side replaces the first. */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int discriminator, Side side) {
        // The discriminator is ignored here, whereas FML writes it ahead of the bytes to pick the
        // message class.
        handlers.put(side + type.getName(), handler);
    }

    public void sendToServer(IMessage message) {
        deliver(message, Side.SERVER, NetworkManager.local);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        if (player == NetworkManager.local)
            Minecraft.func_71410_x().hostReceive(() -> deliver(message, Side.CLIENT, player));
        else
            player.hostPackets.add(message);
    }

    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {
        for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.toArray()) {
            EntityPlayerMP p = (EntityPlayerMP) o;
            double dx = p.field_70165_t - point.x, dy = p.field_70163_u - point.y, dz = p.field_70161_v - point.z;
            if (p.field_71093_bK == point.dimension && dx * dx + dy * dy + dz * dz < point.range * point.range)
                sendTo(message, p);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(IMessage message, Side side, EntityPlayerMP player) {
        IMessageHandler handler = handlers.get(side + message.getClass().getName());
        if (handler == null)
            throw new IllegalStateException("No " + side + " handler for " + message.getClass().getName());
        ByteBuf bytes = Unpooled.buffer();
        message.toBytes(bytes);
        IMessage copy;
        try {
            copy = message.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        copy.fromBytes(bytes);
        // Any reply onMessage returns is dropped here, whereas FML sends it back to the sender.
        handler.onMessage(copy, new MessageContext(side == Side.SERVER ? player.field_71135_a : null, side));
    }
}
