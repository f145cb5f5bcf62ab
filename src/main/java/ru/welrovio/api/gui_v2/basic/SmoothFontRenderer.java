/*
 * Draws text at float coordinates by writing the font renderer's colour and position fields
 * directly before its draw call, without rounding to whole pixels. drawString enables alpha
 * testing and, when asked, draws a shadow copy one unit right and down. It then draws the main
 * text and returns the larger end x of the passes.
 */
package ru.welrovio.api.gui_v2.basic;

import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.opengl.GL11;

public class SmoothFontRenderer {

    public static int drawString(FontRenderer fontRenderer, String text, float xPos, float yPos, int color, boolean shadow) {

        GL11.glEnable(GL11.GL_ALPHA_TEST);
        fontRenderer.func_78265_b();

        int width;

        if (shadow) {
            width = renderString(fontRenderer, text, xPos + 1.0f, yPos + 1.0f, color, true);
            width = Math.max(width, renderString(fontRenderer, text, xPos, yPos, color, false));
        } else
            width = renderString(fontRenderer, text, xPos, yPos, color, false);

        return width;
    }

    public static int renderString(FontRenderer fontRenderer, String text, float xPos, float yPos, int color, boolean shadow) {
        if (text == null)
            return 0;

        if (fontRenderer.field_78294_m)
            text = fontRenderer.func_147647_b(text);

        if ((color & -67108864) == 0)
            color |= -16777216;

        if (shadow)
            color = (color & 16579836) >> 2 | color & -16777216;

        fontRenderer.field_78291_n = (color >> 16 & 255) / 255.0f;
        fontRenderer.field_78292_o = (color >> 8 & 255) / 255.0f;
        fontRenderer.field_78306_p = (color & 255) / 255.0f;
        fontRenderer.field_78305_q = (color >> 24 & 255) / 255.0f;

        GL11.glColor4f(fontRenderer.field_78291_n, fontRenderer.field_78292_o, fontRenderer.field_78306_p, fontRenderer.field_78305_q);

        fontRenderer.field_78295_j = xPos;
        fontRenderer.field_78296_k = yPos;

        fontRenderer.func_78255_a(text, shadow);

        // The result is the renderer's x after drawing, truncated to int. For example, text
        // starting at x 10.5 that advances 30 units returns 40.
        return (int) fontRenderer.field_78295_j;
    }
}
