// Stand-in for FML 1.7.10's TickEvent (the game host's event system): posted on the FML bus once a tick.
package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

/**
 * No phase field, unlike FML's TickEvent.
 */
public class TickEvent extends Event {
    public static class ServerTickEvent extends TickEvent {
    }

    public static class ClientTickEvent extends TickEvent {
    }
}
