/*
 * Moves string-tagged packets over one FML event channel. packet() writes an id string ahead of
 * the caller's data, and the receive handlers read that id back and hand the rest to
 * ToClientReader or ToServerReader. init must run first, because it creates the channel and
 * registers one instance with the channel and with both event buses. Packets for clients can also
 * be queued with addToClientPacket and are sent on the next server tick.
 */
package ru.welrovio.messagesender.network;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.MinecraftForge;

import ru.welrovio.messagesender.network.packet.ToClientReader;
import ru.welrovio.messagesender.network.packet.ToServerReader;
import ru.welrovio.messagesender.utils.ByteBufferUtil;

public final class Network {
    private Network() {
    }

    private static FMLEventChannel channel;
    /**
     * Shared by addToClientPacket and the tick drain, and each access synchronizes on this queue.
     */
    private static final Queue<DelayedPacket> packetsQueue = new ArrayDeque<>();
    private static String CHANNEL = "message_network";

    /**
     * The writer does not run here; it runs when the packet is built during the next server tick.
     */
    public static void addToClientPacket(String id, Consumer<PacketBuffer> data, EntityPlayer player) {
        synchronized (packetsQueue) {
            packetsQueue.add(new DelayedPacket(id, player, data));
        }
    }

    public static void init() {
        // channel stays null until this runs, so each send method needs init to have been called.
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        Network network = new Network();
        channel.register(network);
        MinecraftForge.EVENT_BUS.register(network);
        FMLCommonHandler.instance().bus().register(network);
    }

    public static void sendToServer(String id, Consumer<PacketBuffer> data) {
        channel.sendToServer(packet(id, data));
    }

    @SubscribeEvent
    @SideOnly(Side.SERVER)
    public void onUpdate(TickEvent.ServerTickEvent event) {
        synchronized (packetsQueue) {
            try {
                // Drains everything queued so far on each tick. If one send throws, the loop
                // stops: that packet was already polled and is dropped, and the rest go out on a
                // later tick.
                while (!packetsQueue.isEmpty()) {
                    DelayedPacket delayedPacket = packetsQueue.poll();
                    sendToClient(delayedPacket.getId(), delayedPacket.getPacket(), delayedPacket.getPlayer());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendToAll(String id, Consumer<PacketBuffer> data) {
        channel.sendToAll(packet(id, data));
    }

    public static void sendToClient(String id, Consumer<PacketBuffer> data, EntityPlayer player) {
        // player must be an EntityPlayerMP, or the cast throws ClassCastException.
        channel.sendTo(packet(id, data), (EntityPlayerMP) player);
    }

    private static FMLProxyPacket packet(String id, Consumer<PacketBuffer> data) {
        PacketBuffer payload = new PacketBuffer(Unpooled.buffer());
        // The id is written first so the receiver can read it before the reader for that id
        // consumes the rest.
        ByteBufferUtil.writeString(payload, id);
        data.accept(payload);
        return new FMLProxyPacket(payload, CHANNEL);
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientReceive(FMLNetworkEvent.ClientCustomPacketEvent e) {
        PacketBuffer payload = new PacketBuffer(e.packet.payload());
        try {
            // Reader errors are printed here, whereas onServerReceive has no catch.
            ToClientReader.receive(ByteBufferUtil.readString(payload), payload);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SubscribeEvent
    @SideOnly(Side.SERVER)
    public void onServerReceive(FMLNetworkEvent.ServerCustomPacketEvent e) {
        // Any other handler type is logged to stderr and the packet is dropped, because the reader
        // needs this handler and its field_147369_b.
        if (!(e.handler instanceof NetHandlerPlayServer)) {
            System.err.println("event.handler as not instanceof NetHandlerPlayServer!!!!!!");
            return;
        }
        NetHandlerPlayServer handler = (NetHandlerPlayServer) e.handler;
        PacketBuffer payload = new PacketBuffer(e.packet.payload());
        ToServerReader.receive(ByteBufferUtil.readString(payload), payload, handler.field_147369_b, handler);
    }

    /**
     * Holds what sendToClient needs until the tick drain. It keeps the writer rather than bytes,
     * so the payload reflects state at send time.
     */
    private static class DelayedPacket {
        private String id;
        private EntityPlayer player;
        private Consumer<PacketBuffer> packet;

        public DelayedPacket(String id, EntityPlayer player, Consumer<PacketBuffer> packet) {
            this.id = id;
            this.player = player;
            this.packet = packet;
        }

        public String getId() {
            return id;
        }

        public EntityPlayer getPlayer() {
            return player;
        }

        public Consumer<PacketBuffer> getPacket() {
            return packet;
        }
    }
}
