/*
 * Hooks the message mod into the Forge lifecycle events. Pre-initialisation registers the packet
 * layer and a GUI handler, then hands the event to either the client-side or the server-side core,
 * depending on the running side. When the server starts, commands are registered through
 * CoreServer. Once it has started, a one-time wipe of stored messages runs. When it stops, the
 * CoreServer listener is stopped.
 */
package ru.welrovio.messagesender;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraft.server.MinecraftServer;

import ru.welrovio.messagesender.network.GuiHandlerMod;
import ru.welrovio.messagesender.network.PacketManager;
import ru.welrovio.messagesender.utils.FileUtil;
import ru.welrovio.side.client.CoreClient;
import ru.welrovio.side.server.CoreServer;
import ru.welrovio.side.server.Messenger;

@Mod(modid = Core.MODID, name = Core.NAME, version = "by sample author 1/1")
public class Core {

    public static final String MODID = "messagesender";
    public static final String NAME = "MessageSender";

    @Mod.Instance(Core.MODID)
    public static Core INSTANCE;

    @Mod.EventHandler
    public static void preInit(FMLPreInitializationEvent event) {
        PacketManager.preInit();
        // Uses INSTANCE, which FML injects through @Mod.Instance before it dispatches lifecycle
        // events.
        NetworkRegistry.INSTANCE.registerGuiHandler(Core.INSTANCE, new GuiHandlerMod());
        // Only one of the two side cores receives preInit; the other is not pre-initialised here.
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT)
            CoreClient.instance.preInit(event);
        else
            CoreServer.instance.preInit(event);
    }

    @Mod.EventHandler
    public static void serverStart(FMLServerStartingEvent event) {
        CoreServer.instance.initCommand(event);
    }

    @Mod.EventHandler
    public static void serverStart(FMLServerStartedEvent event) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        File folder = server.field_71305_c[0].func_72860_G().func_75765_b();
        // One-time wipe of all messages, marked done by a file in the world folder
        File delAll = new File(folder, "DELETE_ALL_MESSAGES");
        if (!delAll.exists()) {
            // The wipe runs before the marker is written. If deleteMessages throws, no marker
            // exists and the wipe is tried again on the next start; once the marker exists, later
            // starts skip it.
            Messenger.deleteMessages();
            FileUtil.writeFile(delAll, "by sample user");
        }
    }

    @Mod.EventHandler
    public static void serverStop(FMLServerStoppedEvent event) {
        CoreServer.listener().stop();
    }
}
