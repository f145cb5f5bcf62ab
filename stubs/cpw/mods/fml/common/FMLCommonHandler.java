// Stand-in for FML 1.7.10's FMLCommonHandler (the game host's mod loader): the side and the FML event bus.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();
    private volatile Side side = Side.CLIENT;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /**
     * Returns whatever the host last set; in FML the side is fixed at launch.
     */
    public Side getSide() {
        return side;
    }

    /** Host only: the side the next calls run as (the host switches it while it starts each side). */
    public void setSide(Side side) {
        this.side = side;
    }

    public EventBus bus() {
        return bus;
    }
}
