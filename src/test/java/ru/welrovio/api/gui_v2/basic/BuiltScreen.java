/*
 * Gives the GUI tests a screen that is filled by a callback, plus static helpers that join as a
 * client, open a screen and push mouse and keyboard events. Each input helper queues its event and
 * then runs one game tick, so the event has been handled when the helper returns.
 */
package ru.welrovio.api.gui_v2.basic;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** A screen the GUI tests fill with elements; opened and driven through the game's input path. */
public class BuiltScreen extends GuiElementContainer {
    private final Consumer<BuiltScreen> build;

    public BuiltScreen(Consumer<BuiltScreen> build) {
        super(null);
        this.build = build;
    }

    @Override
    public void func_73866_w_() {
        // The build callback runs on every call here and validate runs after it, so elements the
        // test adds are in place before validation.
        build.accept(this);
        validate();
    }

    /** The client side with a player, as after joining a server. */
    public static void join() {
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        // Logs in a player under a fixed name through hostLogin.
        Minecraft.func_71410_x().hostLogin("Alice");
    }

    public static <T extends GuiScreen> T open(T screen) {
        Minecraft.func_71410_x().func_147108_a(screen);
        return screen;
    }

    public static void tick() {
        Minecraft.func_71410_x().func_71407_l();
    }

    public static void click(int x, int y) {
        // Button 0 at (x, y); one tick handles the press and the release.
        Mouse.addClick(x, y, 0);
        tick();
    }

    public static void key(int key) {
        // Sends the key code with char 0, so listeners that log the character see a zero char.
        Keyboard.addEvent(key, (char) 0);
        tick();
    }

    public static void type(String text) {
        for (char c : text.toCharArray())
            Keyboard.addEvent(0, c);
        tick();
    }
}
