// Stand-in for FML 1.7.10's NetworkRegistry (the game host's network): one channel object per name,
// shared by the server side and the local client.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.util.HashMap;
import java.util.Map;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, Object> channels = new HashMap<>();

    public synchronized FMLEventChannel newEventDrivenChannel(String name) {
        return (FMLEventChannel) channels.computeIfAbsent(name, n -> new FMLEventChannel());
    }

    public synchronized SimpleNetworkWrapper newSimpleChannel(String name) {
        return (SimpleNetworkWrapper) channels.computeIfAbsent(name, n -> new SimpleNetworkWrapper());
    }

    /** Nothing opens GUIs by id here, so the handler is not kept. */
    public void registerGuiHandler(Object mod, IGuiHandler handler) {
    }

    public static class TargetPoint {
        public final int dimension;
        public final double x, y, z, range;

        public TargetPoint(int dimension, double x, double y, double z, double range) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.range = range;
        }
    }
}
