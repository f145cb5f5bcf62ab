/*
 * Sets up a second channel, a SimpleNetworkWrapper, next to the event channel from Network, and
 * registers the message classes on it with sequential discriminators.
 */
package ru.welrovio.messagesender.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.world.World;

import ru.welrovio.messagesender.network.messages.PacketNotification;
import ru.welrovio.messagesender.network.messages.PacketSendMessage;

public final class PacketManager {

    /**
     * Discriminator counter: PacketNotification gets 0 and PacketSendMessage gets 1, so both sides
     * must register in the same order.
     */
    private static short id;
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("messagesendler");

    public static void preInit() {
        Network.init();
        register(PacketNotification.class, Side.CLIENT);
        register(PacketSendMessage.class, Side.SERVER);
    }

    public static void sendToAllAround(SimplePacket packet, World world, double x, double y, double z, double distance) {
        // Reaches players within distance of x, y, z in the dimension given by the world's
        // field_73011_w.field_76574_g.
        NETWORK.sendToAllAround(packet,
                new NetworkRegistry.TargetPoint(world.field_73011_w.field_76574_g, x, y, z, distance));
    }

    public static void register(Class<? extends SimplePacket> packet, Side toSide) {
        try {
            // A fresh instance serves as the handler. Arguments are evaluated left to right, so if
            // newInstance throws, the counter is not advanced.
            PacketManager.NETWORK.registerMessage(packet.newInstance(), packet, PacketManager.id++,
                    toSide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
