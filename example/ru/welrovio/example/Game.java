/*
 * Boots the mod in one JVM and drives it. It points FML's config folder at dir, puts a new Core
 * into Core's @Mod.Instance fields, creates the server and fires Core's lifecycle handlers by
 * reflection: first with the side set to SERVER, then pre-init again with the side set to CLIENT.
 * login and join add players; tick alternates server and client steps and copies the local server
 * player's inventory into the client's player between them. dump walks the open screen's element
 * tree through private fields to print absolute positions. Every method relies on the static
 * server, so boot must run before any other call.
 */
package ru.welrovio.example;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StatCollector;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementHScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementListElement;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementMovablePanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementSwitchPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextArea;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlot;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.messagesender.Core;

/**
 * The game's part, run inside a {@link GameClassLoader}: boots the server side and one local
 * client in this JVM, as FML does, and drives them tick by tick.
 */
public final class Game {
    private Game() {
    }

    /**
     * Null until boot assigns it; login, join and tick all dereference it.
     */
    public static MinecraftServer server;

    /** Config in dir/config, world in dir/world; starts the server side, then the client side. */
    public static void boot(File dir) {
        File config = new File(dir, "config");
        // The folder is created before Loader gets it, so handlers fired below can read or write
        // their config files there; an existing folder is kept as it is.
        config.mkdirs();
        Loader.instance().setConfigDir(config);
        StatCollector.loadDomain("messagesender");
        // Only Core's own declared fields are scanned. set passes null as the target, so these
        // fields must be static.
        for (Field f : Core.class.getDeclaredFields())
            if (f.isAnnotationPresent(Mod.Instance.class))
                set(f, new Core());

        // The side is switched before the server is built, so anything that checks it during
        // construction or the three events sees SERVER; the events go in pre-init, starting,
        // started order.
        FMLCommonHandler.instance().setSide(Side.SERVER);
        server = new MinecraftServer(new File(dir, "world"));
        fire(new FMLPreInitializationEvent());
        fire(new FMLServerStartingEvent(server));
        fire(new FMLServerStartedEvent());

        // Pre-init is fired a second time under CLIENT, so each pre-init handler runs once per
        // side; the server events are not repeated.
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        fire(new FMLPreInitializationEvent());
    }

    /** Logs the local client in as this player (taking over the server's player when already online). */
    public static EntityPlayerMP login(String name) {
        // func_147108_a(null) runs only when a screen is set in field_71462_r (the field dump
        // reads), and it runs before the client takes the new name.
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71462_r != null)
            mc.func_147108_a(null);
        mc.hostLogin(name);
        EntityPlayerMP player = null;
        // Searches the server's player list by func_70005_c_ so that a player added earlier by
        // join is reused rather than logged in twice; if several match, the last one wins.
        for (Object p : server.func_71203_ab().field_72404_b)
            if (((EntityPlayerMP) p).func_70005_c_().equals(name))
                player = (EntityPlayerMP) p;
        // NetworkManager.local is the player syncInventory copies from, so switching it here also
        // switches whose inventory the client shows.
        NetworkManager.local = player != null ? player : server.login(name);
        return NetworkManager.local;
    }

    /** Logs in another player, one without a client here. */
    public static EntityPlayerMP join(String name) {
        // Neither NetworkManager.local nor the client is touched, so this player is only reachable
        // through the returned object.
        return server.login(name);
    }

    /** n times: one server tick, then one client tick, with a pause for the database worker. */
    public static void tick(int n) {
        // n of zero or less runs no tick at all.
        for (int i = 0; i < n; i++) {
            server.func_71217_p();
            // The copy happens between the server step and the client step, so the client step
            // sees the slots as the server just left them.
            syncInventory();
            Minecraft.func_71410_x().func_71407_l();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the loop early; the remaining ticks of n are not run.
                return;
            }
        }
    }

    /** The server's slot updates: the local client sees its server player's inventory. */
    private static void syncInventory() {
        Minecraft mc = Minecraft.func_71410_x();
        // Does nothing before login or while the client has no player object.
        if (NetworkManager.local == null || mc.field_71439_g == null)
            return;
        // Slots are written index by index over the server array's length, so the client array
        // must be at least that long; a null server slot makes the client slot null.
        ItemStack[] from = NetworkManager.local.field_71071_by.field_70462_a, to = mc.field_71439_g.field_71071_by.field_70462_a;
        for (int i = 0; i < from.length; i++)
            to[i] = from[i] == null ? null : from[i].func_77946_l();
    }

    /**
     * boot leaves the side at CLIENT, so it is set back to SERVER before the stopped handlers run;
     * no other event is fired.
     */
    public static void stop() {
        FMLCommonHandler.instance().setSide(Side.SERVER);
        fire(new FMLServerStoppedEvent());
    }

    /** Calls each of Core's {@code @Mod.EventHandler} methods that takes this event's type. */
    private static void fire(Object event) {
        // getDeclaredMethods sees only Core's own methods, and reflection gives no fixed order, so
        // handlers for the same event run in no set order. isInstance also matches handlers that
        // take a supertype of the event.
        for (Method m : Core.class.getDeclaredMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.setAccessible(true);
                    // Static handlers get a null receiver; instance handlers run on Core.INSTANCE.
                    m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : Core.INSTANCE, event);
                } catch (ReflectiveOperationException e) {
                    // For InvocationTargetException the cause is the handler's own exception, so
                    // that cause is rethrown with the method in the message rather than the
                    // reflection wrapper.
                    throw new IllegalStateException(m + " failed", e.getCause() != null ? e.getCause() : e);
                }
            }
    }

    /** The open screen and its elements: type, class, on-screen position and size, text. */
    public static String dump() {
        GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
        if (screen == null)
            return "no screen\n";
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        // Only GuiElementContainer screens list their elements, read from its private objects and
        // window fields; any other screen prints just its class name.
        if (screen instanceof GuiElementContainer) {
            for (Object e : (List<?>) get(GuiElementContainer.class, screen, "objects"))
                dump(out, (GuiElement2D) e, 0, 0, 1);
            Object window = get(GuiElementContainer.class, screen, "window");
            if (window != null) {
                out.append(" window (gets all input):\n");
                // The window is printed under its own header, one level deeper, with its
                // coordinates also starting from 0,0.
                dump(out, (GuiElement2D) window, 0, 0, 2);
            }
        }
        return out.toString();
    }

    private static void dump(StringBuilder out, GuiElement2D e, float px, float py, int depth) {
        // Each position is cut to an int before it is added, and the set position is used, not the
        // drawn one. Example: a parent at 10.7 and a child at 5.9 give 10, then 15.
        float x = px + (int) e.getPosition().getX(), y = py + (int) e.getPosition().getY();
        for (int i = 0; i < depth; i++)
            out.append("  ");
        out.append(e.getTypeName()).append(" (").append(name(e.getClass())).append(") ")
                .append((int) x).append(',').append((int) y).append(' ')
                .append((int) e.getSize().getX()).append('x').append((int) e.getSize().getY());
        String text = text(e);
        if (text != null && !text.isEmpty())
            out.append(" \"").append(text.replaceAll("\u00a7.", "")).append('"');
        out.append('\n');
        // Children of a scroll panel are shifted back by the scroll value: the vertical panel uses
        // getInterpolatedValue, the horizontal one getCurrentValue. Example: a panel at y 40
        // scrolled by 25 places its children from y 15.
        if (e instanceof GuiElementScrollPanel)
            y -= ((InterpolationFloat) get(GuiElementScrollPanel.class, e, "scroll")).getInterpolatedValue();
        if (e instanceof GuiElementHScrollPanel)
            x -= ((InterpolationFloat) get(GuiElementHScrollPanel.class, e, "scroll")).getCurrentValue();
        for (GuiElement2D child : e.getChildren())
            dump(out, child, x, y, depth + 1);
    }

    private static String name(Class<?> c) {
        // Anonymous subclasses have an empty simple name, so the search climbs to the first named
        // superclass; new GuiElementButton(...){} prints as GuiElementButton.
        return c.getSimpleName().isEmpty() ? name(c.getSuperclass()) : c.getSimpleName();
    }

    /**
     * Returns null for any other element type, and dump then prints no quoted text. Text-area
     * newlines are escaped so each element stays on one output line.
     */
    private static String text(GuiElement2D e) {
        if (e instanceof GuiElementLabel)
            return ((GuiElementLabel) e).getLabelText();
        if (e instanceof GuiElementButton)
            return (String) get(GuiElementButton.class, e, "name");
        if (e instanceof GuiElementTextArea)
            return ((GuiElementTextArea) e).getBuilder().toString().replace("\n", "\\n");
        if (e instanceof GuiElementMovablePanel)
            return ((GuiElementMovablePanel) e).getTitle();
        if (e instanceof GuiElementSwitchPanel) {
            GuiElementSwitchPanel s = (GuiElementSwitchPanel) e;
            return s.getStates() + " selected " + s.getState();
        }
        if (e instanceof GuiElementSlot)
            return Main.stack(((GuiElementSlot) e).getStack());
        // A list element whose object is null falls through to null.
        if (e instanceof GuiElementListElement && ((GuiElementListElement) e).getObject() != null)
            return String.valueOf(((GuiElementListElement) e).getObject());
        return null;
    }

    /**
     * Finds only fields declared directly on owner, so callers must pass the declaring class, not
     * the runtime class. Any reflection failure becomes an unchecked IllegalStateException.
     */
    static Object get(Class<?> owner, Object o, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object value) {
        try {
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
