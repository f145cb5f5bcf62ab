// Stand-in for Minecraft 1.7.10's GuiNewChat (the game host): the HUD chat. Printed lines are kept (newest first)
// in field_146252_h so the HUD and tests can read them; func_146227_a is the hook target of printChatMessage.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

public class GuiNewChat {
    public final Minecraft field_146247_f;
    /** Every printed line, newest first (at most 100). */
    public final List<ChatLine> field_146252_h = new ArrayList<>();
    /** The lines as drawn, newest first (at most 100). */
    public final List<ChatLine> field_146253_i = new ArrayList<>();
    /** Scroll position in lines, and whether the chat is scrolled up. */
    public int field_146250_j;
    public boolean field_146251_k;

    public GuiNewChat(Minecraft mc) {
        this.field_146247_f = mc;
    }

    /** Prints a chat message. */
    public void func_146227_a(IChatComponent component) {
        ChatLine line = new ChatLine(field_146247_f.field_71456_v.func_73834_c(), component, 0);
        // The game wraps the message to the chat width, adding one drawn line per wrapped row, and
        // logs it; here it stays one line.
        field_146253_i.add(0, line);
        field_146252_h.add(0, line);
        while (field_146253_i.size() > 100)
            field_146253_i.remove(100);
        while (field_146252_h.size() > 100)
            field_146252_h.remove(100);
    }

    /** Rebuilds the drawn lines from the printed ones. */
    public void func_146245_b() {
        field_146253_i.clear();
        field_146253_i.addAll(field_146252_h);
        field_146250_j = 0;
        field_146251_k = false;
    }

    public String func_146235_b(String text) {
        return field_146247_f.field_71474_y.field_74344_o ? text : EnumChatFormatting.func_110646_a(text);
    }

    public boolean func_146241_e() {
        return field_146247_f.field_71462_r instanceof GuiChat;
    }

    /** Lines shown: 20 while the chat is open, 10 otherwise (the game's default chat heights). */
    public int func_146232_i() {
        return func_146241_e() ? 20 : 10;
    }

    /** Width in pixels at the game's default chat width. */
    public int func_146228_f() {
        return 320;
    }

    public float func_146244_h() {
        return field_146247_f.field_71474_y.field_96691_E;
    }
}
