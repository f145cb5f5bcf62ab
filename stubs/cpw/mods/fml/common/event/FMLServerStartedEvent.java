// Stand-in for FML 1.7.10's FMLServerStartedEvent (the game host's mod loader), posted by the host to the mod.
package cpw.mods.fml.common.event;

public class FMLServerStartedEvent {
}
