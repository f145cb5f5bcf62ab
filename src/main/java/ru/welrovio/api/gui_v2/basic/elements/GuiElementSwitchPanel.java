/*
 * A horizontal row of labelled slots, one per state name, with a highlight bar behind the chosen
 * slot. Each slot is as wide as the value fontRenderer.func_78256_a returns for its label plus 12.
 * The constructor, setState, renderElement and SWITCH_LISTENER each find slot edges the same way,
 * by summing these widths from 0. setState moves curIndex and sets the bar's target offset.
 * updateElement steps the bar each tick, renderElement draws it at the partial-tick value, and
 * SWITCH_LISTENER maps a click's x to a slot and calls setState.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementSwitchPanel extends GuiElement2D
{
    /**
     * Index into states of the chosen slot; it is not range-checked here, and renderElement reads
     * states.get(curIndex).
     */
    private int curIndex;
    private List<String> states = new ArrayList<String>();
    /**
     * The bar's left offset in pixels from the element's left edge.
     */
    private InterpolationFloat barOffset = new InterpolationFloat(1f);
    private Color switchColor = new Color(0.7f, 0.7f, 0.7f, 1);

    public GuiElementSwitchPanel(int defaultStateIndex, Collection<String> stateNames)
    {
        curIndex = defaultStateIndex;
        states.addAll(stateNames);
        // The bar starts under the default state and the width fits every slot, as after setState.
        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        float offsetButton = 0;
        // Example: labels measuring 20 and 30 give slots 0–32 and 32–74, so default index 1 puts
        // the bar at 32 and the width becomes 74.
        for (int i = 0; i < states.size(); i++)
        {
            if (i == curIndex)
                barOffset.setCurrentFutureValue(offsetButton);
            offsetButton += fontRenderer.func_78256_a(states.get(i)) + 12;
        }
        resize(offsetButton, getSize().getY(), false);
    }

    @Override
    protected void updateElement()
    {
        barOffset.update();
    }

    public List<String> getStates()
    {
        return states;
    }

    public void setSwitchColor(Color switchColor)
    {
        this.switchColor = switchColor;
    }

    public void setState(int index)
    {
        curIndex = index;
        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        float offsetButton = 0;
        // Only the slots before index are summed, which gives the chosen slot's left edge.
        for (int i = 0; i < curIndex; i++)
        {
            offsetButton += fontRenderer.func_78256_a(states.get(i)) + 12;
        }
        // The bar slides there on the next ticks.
        barOffset.setFutureValue(offsetButton);
        float resize = 0;
        for (String state : states)
        {
            resize += fontRenderer.func_78256_a(state) + 12;
        }
        // Math.max means the width can only grow here, unlike the constructor, which sets the
        // exact sum.
        resize(Math.max(getSize().getX(), resize), getSize().getY(), false);
    }

    public int getState()
    {
        return curIndex;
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
        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        // Only the chosen label is measured, because the bar covers just its slot: from the offset
        // to the offset plus that measure plus 12.
        String text = states.get(curIndex);
        float l = fontRenderer.func_78256_a(text);
        float pos1X = x + barOffset.getInterpolatedValue(partialTicks);
        float pos2X = x + l + barOffset.getInterpolatedValue(partialTicks) + 12;
        // Drawn before the labels, so the chosen state's label shows on the bar.
        drawRect(pos1X, y, pos2X, y + h, switchColor);
        GL11.glPushMatrix();
        // Labels sit 4 pixels above the element's vertical middle.
        GL11.glTranslatef(x, y + (h / 2) - 4, 0);
        GL11.glScalef(1, 1, 1);
        for (String state : states)
        {
            // Each label starts 6 pixels into its slot, leaving 6 on each side of the 12 added per
            // slot. Stepping back 6 and then advancing by the slot width keeps the origin on the
            // next slot's left edge.
            GL11.glTranslatef(6, 0, 0);
            drawString(Minecraft.func_71410_x().field_71466_p, state, 0, 0, Color.WHITE.getRGB());
            GL11.glTranslatef(-6, 0, 0);
            GL11.glTranslatef(fontRenderer.func_78256_a(state) + 12, 0, 0);
        }
        GL11.glPopMatrix();
    }

    @Override
    public String getTypeName()
    {
        return "switcher";
    }

    /**
     * Walks the slot edges from 0, the same origin the bar offset uses, and selects the first slot
     * whose range holds mouseX.
     */
    public static final IMouseListener SWITCH_LISTENER = new IMouseListener<GuiElementSwitchPanel>()
    {

        @Override
        public void onClick(GuiElementSwitchPanel element, int mouseX, int mouseY, int mouseTypeClick)
        {
            FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
            float offsetButton = 0;
            for (int i = 0; i < element.getStates().size(); i++)
            {
                float last = offsetButton;
                offsetButton += fontRenderer.func_78256_a(element.getStates().get(i)) + 12;
                // Both ends are inclusive, so a click on a shared edge picks the earlier slot; in
                // the 20/30 example, x = 32 selects index 0. A click past the last edge changes
                // nothing.
                if (mouseX >= last && mouseX <= offsetButton)
                {
                    element.setState(i);
                    break;
                }
            }
        }
    };
}
