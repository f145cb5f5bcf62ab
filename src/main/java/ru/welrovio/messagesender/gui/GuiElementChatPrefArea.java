/*
 * Chat area that, after its base drawing, sets its height to fit all its lines. It then draws
 * every line again at textScale, with the saved prefix that CoreClient.conf finds in the line
 * removed.
 */
package ru.welrovio.messagesender.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.elements.GuiElementChatArea;
import ru.welrovio.api.physics.Vec2f;
import ru.welrovio.side.client.CoreClient;

public class GuiElementChatPrefArea extends GuiElementChatArea {
    @Override
    public void renderElement(float partialTicks) {
        super.renderElement(partialTicks);

        Vec2f renderPos = this.getRenderPosition(partialTicks);


        float x = this.getOffset().getX() + renderPos.getX();
        float y = this.getOffset().getY() + renderPos.getY();

        // The height is lines times 10 times textScale. For example, 5 lines at scale 0.5 give 25.
        this.resize(this.getSize().getX(), this.getLines().size() * 10 * textScale, false);

        GL11.glPushMatrix();

        for (int i = 0; i < this.getLines().size(); i++) {
            GL11.glPushMatrix();
            // The translate comes before the scale, and the per-line shift comes after it, so the
            // 10-unit line step is scaled along with the text.
            GL11.glTranslatef(x, y, 0);
            GL11.glScalef(textScale, textScale, 1);
            GL11.glTranslatef(0, i * 10, 0);
            String formatted = this.getLines().get(i).func_151461_a().func_150254_d();
            // getPrefixSaved finds the prefix in the formatted line, and removePrefixSaved strips
            // it before drawing.
            formatted = CoreClient.conf.removePrefixSaved(formatted, CoreClient.conf.getPrefixSaved(formatted));
            this.drawString(Minecraft.func_71410_x().field_71466_p, formatted, 0, 0, colorText.getRGB());
            GL11.glPopMatrix();
        }
        GL11.glPopMatrix();
    }
}
