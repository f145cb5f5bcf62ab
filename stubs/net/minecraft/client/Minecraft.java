// Stand-in for Minecraft 1.7.10's Minecraft (the game host): the one client with its player, world, screen, HUD,
// settings and a 854x480 display (427x240 scaled). func_71407_l is one client tick; rendering does nothing.
// What the server sends this client waits for the client's next tick, as the game's packets do.
package net.minecraft.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.stream.IStream;
import net.minecraft.util.Timer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;
    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final TextureManager field_71446_o = new TextureManager();
    public final Timer field_71428_T = new Timer(20.0F);
    public final GuiIngame field_71456_v;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final Queue<Runnable> hostReceived = new ConcurrentLinkedQueue<>();

    private Minecraft() {
        field_71456_v = new GuiIngame(this);
    }

    public static Minecraft func_71410_x() {
        if (instance == null)
            instance = new Minecraft();
        return instance;
    }

    /** Milliseconds. */
    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /** The stream connection: the host never streams, so it knows no stream user. */
    public IStream func_152346_Z() {
        return name -> null;
    }

    /** Stream keys: none here. */
    public void func_152348_aa() {
    }

    /** Opens screen (null closes the current one) after GuiOpenEvent, which may replace or cancel it. */
    public void func_147108_a(GuiScreen screen) {
        // The game first calls the open screen's onGuiClosed and, when null is asked for with no
        // world, opens the main menu instead; this stub does neither.
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event))
            return;
        screen = event.gui;
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** Host-only: the local player joins, with a new client world and connection. */
    public EntityClientPlayerMP hostLogin(String name) {
        field_71441_e = new WorldClient();
        field_71439_g = new EntityClientPlayerMP(this, field_71441_e, name, new NetHandlerPlayClient(this));
        return field_71439_g;
    }

    /** Host-only: a packet from the server to this client, handled at the start of the next client tick. */
    public void hostReceive(Runnable packet) {
        hostReceived.add(packet);
    }

    /** One client tick: the server's packets, input and update of the open screen (or key bindings), a frame, then ClientTickEvent. */
    public void func_71407_l() {
        for (Runnable packet; (packet = hostReceived.poll()) != null; )
            packet.run();
        if (field_71462_r != null) {
            field_71462_r.func_146269_k();
            if (field_71462_r != null)
                field_71462_r.func_73876_c();
        } else {
            // In the game these events also attack, use items and scroll the hotbar when no screen
            // is open; here they are dropped.
            while (Mouse.next()) {
                // without a screen the mouse only turns the view: nothing to do here
            }
            while (Keyboard.next()) {
                if (Keyboard.getEventKeyState())
                    KeyBinding.func_74507_a(Keyboard.getEventKey());
            }
            while (field_71474_y.field_74310_D.func_151468_f())
                func_147108_a(new GuiChat());
        }
        field_71456_v.func_73831_a();
        ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
        int width = res.func_78326_a(), height = res.func_78328_b();
        if (field_71441_e != null && !MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL)))
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Chat(0, height - 48));
        if (field_71462_r != null)
            field_71462_r.func_73863_a(Mouse.getX() * width / field_71443_c, height - Mouse.getY() * height / field_71440_d - 1, 0.0F);
        // The game posts ClientTickEvent twice per tick, at its start and its end; this stub posts
        // one, after everything else.
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent());
    }
}
