// Stand-in for FML 1.7.10's InputEvent (the game host's event system): posted by the client on key input.
package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }
}
