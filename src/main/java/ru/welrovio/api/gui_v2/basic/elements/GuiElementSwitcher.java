/*
 * A two-state toggle drawn as a bar covering half the element, which slides from the left half
 * (false) to the right half (true). The field time moves between 0 and 1: setState sets its target
 * and updateElement steps it each tick. renderElement reads it at the partial-tick value to place
 * the bar, pick its label and shade it.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementSwitcher extends GuiElement2D
{
    private boolean state;
    private InterpolationFloat time = new InterpolationFloat(0.7f);
    private String text1 = "";
    private String text2 = "";

    public GuiElementSwitcher(boolean defaultState)
    {
        this.state = defaultState;
        // A true default sets time to 1 through setCurrentFutureValue, rather than the
        // setFutureValue that setState uses.
        if (defaultState)
        {
            time.setCurrentFutureValue(1f);
        }
    }

    public void setTextState1(String text1)
    {
        this.text1 = text1;
    }

    public void setTextState2(String text2)
    {
        this.text2 = text2;
    }

    @Override
    protected void updateElement()
    {
        time.update();
    }

    public void setState(boolean state)
    {
        this.state = state;
        time.setFutureValue(state ? 1f : 0f);
    }

    public boolean isState()
    {
        return state;
    }

    @Override
    public void renderElement(float partialTicks)
    {
        Vec2f renderPos = getRenderPosition(partialTicks);
        Vec2f renderSize = getRenderSize(partialTicks);
        float x = getOffset().getX() + renderPos.getX();
        float y = getOffset().getY() + renderPos.getY();
        float w = renderSize.getX();
        float h = renderSize.getY();
        Color color = getBackground() == null ? Color.GRAY : getBackground();
        drawRect(x, y, x + w, y + h, color);
        // Example: with w = 100 and time 0.5, the bar runs from x+25 to x+75; at 0 it spans the
        // left half, at 1 the right half.
        float pos1X = x + ((w / 2) * time.getInterpolatedValue(partialTicks));
        float pos2X = x + (w / 2) + ((w / 2) * time.getInterpolatedValue(partialTicks));
        // The label switches to text2 once the bar is past halfway. It is centred horizontally
        // within the bar and drawn at the element's top edge.
        String text = time.getInterpolatedValue(partialTicks) > 0.5f ? text2 : text1;
        float l = Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
        GL11.glPushMatrix();
        GL11.glTranslatef(pos1X + (pos2X - pos1X - l) / 2, y, 0);
        GL11.glScalef(1, 1, 1);
        drawString(Minecraft.func_71410_x().field_71466_p, text, 0, 0, Color.WHITE.getRGB());
        GL11.glPopMatrix();
        // The bar's grey level equals time, from black at 0 to white at 1, at half alpha. It is
        // drawn after the label, so it tints over the text.
        Color colorSwitch = new Color(1 * time.getInterpolatedValue(partialTicks), 1 * time.getInterpolatedValue(partialTicks), 1 * time.getInterpolatedValue(partialTicks), 0.5f);
        drawRect(pos1X, y, pos2X, y + h, colorSwitch);
    }

    @Override
    public String getTypeName()
    {
        return "switcher";
    }
}
