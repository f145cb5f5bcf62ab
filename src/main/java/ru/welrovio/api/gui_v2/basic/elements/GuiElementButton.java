/*
 * A textured button with a centred label, a hover highlight and a short click flash.
 * HOVER_LISTENER selects the button while the mouse is over it, and the selection state chooses
 * which part of the texture is drawn. setMouseListener wraps HOVER_LISTENER, so a supplied
 * IMouseClicker gets each click without losing the hover behaviour. updateElement advances the
 * flash and, when enabled, fits the width to the label.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseClicker;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementButton extends GuiElement2D {
    private ITextureObject texture;
    private String name;
    private boolean isSelect;
    private boolean resizable;
    private InterpolationFloat animationClick = new InterpolationFloat();

    public GuiElementButton(){
        name = getTypeName();
        texture = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/button.png"));
    }

    public GuiElementButton(String textureName){
        name = getTypeName();
        texture = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/button/" + textureName + ".png"));
    }

    public void setMouseListener(final IMouseClicker listener){
        // A click runs this override, then super forwards it to HOVER_LISTENER, whose inherited
        // onClick passes it on to GuiElementPanel.CHILD_LISTENER. Only after that does the clicker
        // receive the button code. Mouse ticks still reach HOVER_LISTENER through the wrapper.
        IMouseListener n_listener = new IMouseListener.MouseListenerImpl<GuiElementButton>(HOVER_LISTENER){
            @Override
            public void onClick(GuiElementButton element, int mouseX, int mouseY, int mouseTypeClick) {
                super.onClick(element, mouseX, mouseY, mouseTypeClick);
                listener.click(mouseTypeClick);
            }
        };
        super.setMouseListener(n_listener);
    }

    public void clickAnimation(){
        // Only the target is set here; the value moves toward it on later updates, and
        // updateElement sends it back to zero.
        animationClick.setFutureValue(0.3f);
    }

    public void setName(String name){
        this.name = name;
    }

    public void setTexture(String textureName){
        texture = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/" + textureName + ".png"));
    }


    @Override
    public void renderElement(float partialTicks) {
        Vec2f renderPos  = getRenderPosition(partialTicks);
        Vec2f renderSize = getRenderSize(partialTicks);

        float x = getOffset().getX() + renderPos.getX();
        float y = getOffset().getY() + renderPos.getY();
        float w = renderSize.getX();
        float h = renderSize.getY();
        TextureUtil.bindTexture(texture);
        GL11.glEnable(GL11.GL_BLEND);
        drawScaledCustomSizeModalRect(x , y, 0, isSelect()?0.5f:0, 1, 0.5f, w, h, 1, 1);
        drawRect(x, y, x + w, y + h, 0, 1, 0, animationClick.getInterpolatedValue(partialTicks));
        GL11.glPushMatrix();
            // Raising z by twice zLevel keeps the label in front of the two quads drawn just
            // before it.
            GL11.glTranslatef(0, 0, zLevel * 2);
            drawCenteredString(Minecraft.func_71410_x().field_71466_p, name, x + w / 2, y + h / 2 - 4, Color.WHITE.getRGB());
        GL11.glPopMatrix();
    }

    @Override
    protected void updateElement() {
        animationClick.update();
        // The 0.299 threshold, rather than exactly 0.3, lets a float that stops just short of the
        // target still count as arrived and start the fall back to zero.
        if(animationClick.getCurrentValue() >= 0.299f){
            animationClick.setFutureValue(0.0f);
        }
        // Width becomes label width plus 10, so a 42-unit label gives 52; the current height is
        // kept.
        if(resizable) resize(Minecraft.func_71410_x().field_71466_p.func_78256_a(name) + 10, getSize().getY(), true);
    }

    public void select(){
        this.isSelect = true;
    }

    public void deselect(){
        this.isSelect = false;
    }

    public void setResizableText(boolean resizable){
        this.resizable = resizable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void switchSelect(){
        isSelect = !isSelect;
    }


    public static final IMouseListener HOVER_LISTENER = new IMouseListener<GuiElementButton>(){
        @Override
        public void mouseTick(GuiElementButton element, int mouseX, int mouseY) {
            // Coordinates are relative to the button and both edges count as inside. For a 100 by
            // 20 button, (100, 20) selects and (101, 5) deselects.
            if (mouseX >= 0 && mouseY >= 0 && mouseX <= element.getSize().getX() && mouseY <= element.getSize().getY()) {
                element.select();
            }else{
                element.deselect();
            }
        }
    };

    @Override
    public String getTypeName() {
        return "button";
    }
}
