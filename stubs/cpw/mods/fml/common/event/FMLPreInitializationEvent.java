// Stand-in for FML 1.7.10's FMLPreInitializationEvent (the game host's mod loader), posted by the host.
package cpw.mods.fml.common.event;

/**
 * Empty here, unlike FML's, which offers the suggested config file and the mod log.
 */
public class FMLPreInitializationEvent {
}
