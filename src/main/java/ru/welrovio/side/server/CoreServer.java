/*
 * Holds the server-side state as statics and wires it together during pre-initialization. In that
 * step the configs are read, the message store is connected, regions are loaded, the notification
 * thread is started and this object is registered for events. A background Listener polls for
 * notifications once a second and hands the name list to notifyOnline, which queues packets for
 * matching online players. The corner clicks and the region command both check adminPlayer in the
 * main config, so preInit must run before either is used.
 */
package ru.welrovio.side.server;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import ru.welrovio.api.PlayerSet;
import ru.welrovio.api.config.Conf;
import ru.welrovio.messagesender.config.ChatConfig;
import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.config.ServerMainConfig;
import ru.welrovio.messagesender.data.RegionManager;
import ru.welrovio.messagesender.network.Network;

/**
 * Server side of the mod: configs, the message store, regions, the notification listener and the
 * per-player send times and chat tabs.
 */
public class CoreServer {

    public static CoreServer instance = new CoreServer();
    public static ServerMainConfig SERVER_MAIN_CONFIG;
    public static ChatConfig conf;

    /**
     * Shared per-player maps handed out through sendTime and chatTypes and never recreated, so
     * every caller sees the same entries.
     */
    private static final PlayerSet<LocalDateTime> SEND_TIME = new PlayerSet<>();
    private static final PlayerSet<Integer> CHAT_TYPES = new PlayerSet<>();
    private static final Listener LISTENER = new Listener();

    public void preInit(FMLPreInitializationEvent event) {
        File dir = Conf.dirConf("messager");
        SERVER_MAIN_CONFIG = Conf.deserOrSerObj(new File(dir, "serverMainConfig.json"), ServerMainConfig.class,
                new ServerMainConfig("jdbc:mariadb://localhost:3306/messagesender", "messagesender", "messagesender",
                        "messages", "notifications", Duration.ofSeconds(30)));
        conf = Conf.deserOrSerObj(new File(dir, "prefixList.json"), ChatConfig.class, new ChatConfig(Arrays.asList(
                new DataPrefix("<Global>", "<G>", "!"),
                new DataPrefix("<Local>", "<L>", ""))));
        // Connecting needs SERVER_MAIN_CONFIG, which is set above. The listener started below
        // polls Messenger, and notifyOnline uses the server, so this order of steps must hold.
        Messenger.connect(SERVER_MAIN_CONFIG);
        RegionManager.load();
        LISTENER.start();
        // Registration is what lets onInteract receive PlayerInteractEvent, and it happens only
        // once, here.
        MinecraftForge.EVENT_BUS.register(this);
    }

    public void initCommand(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandMessageRegion());
    }

    /**
     * When each player last sent a message, by name.
     */
    public static PlayerSet<LocalDateTime> sendTime() {
        return SEND_TIME;
    }

    /**
     * The chat tab each player chose, by name.
     */
    public static PlayerSet<Integer> chatTypes() {
        return CHAT_TYPES;
    }

    public static Listener listener() {
        return LISTENER;
    }

    /**
     * An admin who clicks a block while sneaking sets the first (left click) or second (right
     * click) corner of a region; the click then does nothing else.
     */
    @SubscribeEvent
    public void onInteract(PlayerInteractEvent event) {
        EntityPlayer player = event.entityPlayer;
        // Only sneaking admins on the server side pass. Clients, other players and clicks without
        // sneaking keep their normal behaviour.
        if (!(player instanceof EntityPlayerMP) || !player.func_70093_af()
                || !SERVER_MAIN_CONFIG.getAdminPlayer().contains(player.func_70005_c_()))
            return;
        if (event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK)
            RegionManager.addFirst(player, event.x, event.y, event.z);
        else if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK)
            RegionManager.addSecond(player, event.x, event.y, event.z);
        else
            return;
        // Cancelling keeps the click from acting on the block, and it happens only after a corner
        // was set. Other actions, such as clicks in the air, returned above without being
        // cancelled.
        event.setCanceled(true);
    }

    /**
     * Queues a notification packet for every online player named in the notification table.
     */
    private static void notifyOnline(List<String> names) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (names.isEmpty() || server == null || server.func_71203_ab() == null)
            return;
        // Iterates a copy of the player list, so joins or leaves during the loop do not change the
        // snapshot being walked.
        for (Object online : new ArrayList<>(server.func_71203_ab().field_72404_b)) {
            EntityPlayerMP player = (EntityPlayerMP) online;
            // Table names are compared with lowercased player names, so a stored "Steve" never
            // matches while "steve" does.
            if (names.contains(player.func_70005_c_().toLowerCase()))
                Network.addToClientPacket("notification", data -> {
                }, player);
        }
    }

    /**
     * A thread that reads the notification table every second. lock() pauses the polling while a
     * receive or decline runs and unlock() resumes it; locks count, so it resumes after the last
     * unlock. stop() ends the thread.
     */
    public static class Listener implements Runnable {
        /**
         * Counts outstanding lock calls, and polling is skipped while the count is above zero.
         * Extra unlocks drive it negative, and polling then still runs.
         */
        private final AtomicInteger locks = new AtomicInteger();
        /**
         * The thread allowed to poll. It is volatile so that run sees stop's null and exits once
         * the field no longer names the current thread.
         */
        private volatile Thread thread;

        private void start() {
            thread = new Thread(this, "MessageSender notifications");
            // A daemon thread lets the JVM exit even if stop is never called.
            thread.setDaemon(true);
            thread.start();
        }

        public void lock() {
            locks.incrementAndGet();
        }

        public void unlock() {
            locks.decrementAndGet();
        }

        public void stop() {
            Thread current = thread;
            // Because the field is cleared before the interrupt, run ends at once if it is
            // sleeping, or otherwise at its next loop check.
            thread = null;
            if (current != null)
                current.interrupt();
        }

        @Override
        public void run() {
            while (thread == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // The check comes after the sleep, so a lock taken once a poll has begun does not
                // abort that poll.
                if (locks.get() <= 0)
                    Messenger.getNotifications(CoreServer::notifyOnline);
            }
        }
    }

    /**
     * /messageRegion true|false: makes a region of the sender's two corners, time-dependent when
     * true. Only admins (adminPlayer) may use it.
     */
    private static class CommandMessageRegion extends CommandBase {

        @Override
        public String func_71517_b() {
            return "messageRegion";
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/messageRegion true|false";
        }

        @Override
        public boolean func_71519_b(ICommandSender sender) {
            // Permission uses the same adminPlayer list as the corner clicks.
            return SERVER_MAIN_CONFIG.getAdminPlayer().contains(sender.func_70005_c_());
        }

        @Override
        public void func_71515_b(ICommandSender sender, String[] args) {
            // Console and other non-player senders are ignored without any message.
            if (sender instanceof EntityPlayer)
                RegionManager.create((EntityPlayer) sender, args);
        }
    }
}
