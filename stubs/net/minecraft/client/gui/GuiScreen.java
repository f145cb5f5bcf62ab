// Stand-in for Minecraft 1.7.10's GuiScreen (the game host): only the members MessageSender calls or overrides.
// Input arrives from the Keyboard/Mouse queues the way the game reads them; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;
    /** Button held since the last press (-1 none), the time of that press, and presses held (touchscreen). */
    protected int field_146287_f = -1;
    protected long field_146288_g;
    protected int field_146298_h;

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    public void func_73876_c() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }

    public void func_146269_k() {
        while (Mouse.next())
            this.func_146274_d();
        while (Keyboard.next())
            this.func_146282_l();
    }

    public void func_146282_l() {
        if (Keyboard.getEventKeyState())
            this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        this.field_146297_k.func_152348_aa();
    }

    /** Mouse event in display pixels → GUI units, then press, release or drag. */
    public void func_146274_d() {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        boolean touch = field_146297_k.field_71474_y.field_85185_A;
        if (Mouse.getEventButtonState()) {
            if (touch && field_146298_h++ > 0)
                return;
            field_146287_f = button;
            field_146288_g = Minecraft.func_71386_F();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            if (touch && --field_146298_h > 0)
                return;
            field_146287_f = -1;
            func_146286_b(x, y, button);
        } else if (field_146287_f != -1 && field_146288_g > 0L) {
            func_146273_a(x, y, field_146287_f, Minecraft.func_71386_F() - field_146288_g);
        }
    }

    /** Escape closes the screen. */
    protected void func_73869_a(char symbol, int key) {
        // The game also regains in-game mouse focus after closing.
        if (key == 1)
            field_146297_k.func_147108_a(null);
    }

    /**
     * In the game a left click here presses any button under the mouse; this stub has no buttons.
     */
    protected void func_73864_a(int mouseX, int mouseY, int button) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int button) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int button, long heldMillis) {
    }

    /** Sends a chat line (or a command) as the player, unless a client command takes it. */
    public void func_146403_a(String message) {
        // The game first records the line in the chat's sent-message history, which this stub
        // skips.
        if (ClientCommandHandler.instance.func_71556_a(field_146297_k.field_71439_g, message) != 0)
            return;
        field_146297_k.field_71439_g.func_71165_d(message);
    }

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    /** Whether a Shift key is down. */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }
}
