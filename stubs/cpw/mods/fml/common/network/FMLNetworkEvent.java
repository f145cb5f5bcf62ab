// Stand-in for FML 1.7.10's FMLNetworkEvent (the game host's network): a custom packet arriving on a
// channel's bus.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {
    public final Object handler;

    public FMLNetworkEvent(Object handler) {
        this.handler = handler;
    }

    public static class CustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public CustomPacketEvent(Object handler, FMLProxyPacket packet) {
            super(handler);
            this.packet = packet;
        }
    }

    /** Arrived on the client; handler is the client's connection (null here). */
    public static class ClientCustomPacketEvent extends CustomPacketEvent {
        public ClientCustomPacketEvent(Object handler, FMLProxyPacket packet) {
            super(handler, packet);
        }
    }

    /** Arrived on the server; handler is the sending player's NetHandlerPlayServer. */
    public static class ServerCustomPacketEvent extends CustomPacketEvent {
        public ServerCustomPacketEvent(Object handler, FMLProxyPacket packet) {
            super(handler, packet);
        }
    }
}
