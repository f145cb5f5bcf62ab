/*
 * Draws a slot: a background texture stretched to the element's interpolated size, then the held
 * ItemStack scaled to fit inside it. renderElement works out the on-screen box and sets up the GL
 * matrix. renderItem then draws the stack at that matrix's origin, with item lighting switched on
 * only for that draw. setStack changes what is shown from the next frame on.
 */
package ru.welrovio.api.gui_v2.basic.elements.slot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementSlot extends GuiElement2D {

    /**
     * A null stack marks the slot as empty, and renderElement then skips the item draw.
     */
    private static final ItemStack NO_STACK = null;

    private ItemStack stack;

    /**
     * Loaded once when the class is initialised and shared by every slot instance.
     */
    private static ITextureObject texture = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/slot.png"));

    public GuiElementSlot() {
        this.stack = NO_STACK;
    }

    public GuiElementSlot(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public void renderElement(float partialTicks) {
        Vec2f renderPos = getRenderPosition(partialTicks);
        Vec2f renderSize = getRenderSize(partialTicks);

        float x = getOffset().getX() + renderPos.getX();
        float y = getOffset().getY() + renderPos.getY();

        float w = renderSize.getX();
        float h = renderSize.getY();

        // The slot texture is drawn when no background is set, or when the set one is not fully
        // transparent; an alpha of exactly 0 hides it.
        if (getBackground() == null || getBackground().getAlpha() != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
            drawScaledCustomSizeModalRect(x, y, 0f, 0f, 1f, 1f, w, h, 1f, 1f);
        }

        GL11.glPushMatrix();

        GL11.glTranslatef(x, y, this.zLevel);

        // Maps a 17-unit box onto the element: with w = 34 the scale is 2, and the 0.5 shift
        // centres the 16-unit item with one screen pixel of margin on each side.
        GL11.glScalef(w / 17f, h / 17f, 1f);
        GL11.glTranslatef(0.5f, 0.5f, 0f);

        if (stack != null) {
            renderItem(stack);
        }

        // Restores the matrix so this slot's translate and scale do not carry over into later
        // elements.
        GL11.glPopMatrix();
    }

    public void setStack(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }

    private void renderItem(ItemStack stack) {
        RenderItem itemRender = RenderItem.getInstance();
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fontRenderer = mc.field_71466_p;

        RenderHelper.func_74520_c();				//enables the light for item models

        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        GL11.glEnable(GL11.GL_DEPTH_TEST);			//prevents pixels from disappearing behind others

        itemRender.func_82406_b(fontRenderer, mc.func_110434_K(), stack, 0, 0);
        itemRender.func_94148_a(fontRenderer, mc.func_110434_K(), stack, 0, 0, null);

        GL11.glDisable(GL11.GL_DEPTH_TEST);

        GL11.glDisable(GL12.GL_RESCALE_NORMAL);

        RenderHelper.func_74518_a();				//disables the lights

    }

    @Override
    public String getTypeName() {
        return "slot";
    }
}
