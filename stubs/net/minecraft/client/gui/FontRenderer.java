// Stand-in for Minecraft 1.7.10's FontRenderer (the game host): every character is 6 px wide, a line 9 px high,
// formatting codes (section sign + code) take no room; drawing only advances the pen.
package net.minecraft.client.gui;

public class FontRenderer {
    public int field_78288_b = 9;
    public boolean field_78294_m;
    public float field_78291_n, field_78292_o, field_78306_p, field_78305_q;
    public float field_78295_j, field_78296_k;

    /** Width of one character: the section sign counts -1, as in the game, so callers can spot codes. */
    public int func_78263_a(char c) {
        return c == '\u00a7' ? -1 : 6;
    }

    public int func_78256_a(String text) {
        if (text == null)
            return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // In the game a bold code adds a pixel per character; here every code is just skipped.
            if (text.charAt(i) == '\u00a7')
                i++;
            else
                width += 6;
        }
        return width;
    }

    /** The longest start (or end, when reverse) of text no wider than width. */
    public String func_78262_a(String text, int width, boolean reverse) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        boolean code = false;
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(reverse ? text.length() - 1 - k : k);
            if (code)
                code = false;
            else if (c == '\u00a7')
                code = true;
            else
                used += 6;
            if (used > width)
                break;
            if (reverse)
                out.insert(0, c);
            else
                out.append(c);
        }
        return out.toString();
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return func_85187_a(text, x, y, color, true);
    }

    public int func_85187_a(String text, int x, int y, int color, boolean shadow) {
        return x + func_78256_a(text) + (shadow ? 1 : 0);
    }

    /**
     * The game clears the bold, italic and other style flags here; this stub does nothing.
     */
    public void func_78265_b() {
    }

    public String func_147647_b(String text) {
        return text;
    }

    public void func_78255_a(String text, boolean shadow) {
        field_78295_j += func_78256_a(text);
    }
}
