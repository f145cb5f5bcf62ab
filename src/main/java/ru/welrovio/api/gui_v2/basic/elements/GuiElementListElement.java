/*
 * One row of a GuiElementList that holds an arbitrary object and draws its toString() centred in
 * cyan. Selection is animated: setSelect moves selectAnimation's target to 1 or 0, updateElement
 * steps it, and rendering uses its value as the alpha of the select-colour overlay. When added to
 * a GuiElementList, the row takes the list's select colour unless it already has one, and records
 * an index from the list's child count.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import net.minecraft.client.Minecraft;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.ResizableType;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementListElement extends GuiElement2D
{
    private Object obj;
    private boolean select;
    /**
     * Reaches 1 when selected and 0 when not; read as the overlay alpha.
     */
    private InterpolationFloat selectAnimation = new InterpolationFloat(0.9f);
    private Color colorSelect = null;
    private int index = 0;
    @Override
    protected void onAddElement(GuiElement2D parent)
    {
        if (parent instanceof GuiElementList)
        {
            // A colour set before the row is added wins over the list's colour.
            if (colorSelect == null)
                colorSelect = ((GuiElementList)parent).getColorSelect();
            // Taken from the list's child count when this hook runs, and never updated afterwards.
            index = ((GuiElementList)parent).getSizeList();
        }

    }

    public GuiElementListElement(Object obj)
    {
        this.obj = obj;
    }

  public Object getObject()
    {
        return obj;
    }

    public boolean isSelect()
    {
        return this.select;
    }

    public int getIndex()
    {
        return index;
    }

    public void setSelect(boolean select)
    {
        this.select = select;
        if(select)
        {
            selectAnimation.setFutureValue(1f);
        } else
        {
            selectAnimation.setFutureValue(0f);
        }
    }

    public void setObject(Object obj)
    {
        this.obj = obj;
    }

    public void setColorSelect(Color colorSelect)
    {
        this.colorSelect = colorSelect;
    }

    @Override
    protected void updateElement()
    {
        selectAnimation.update();
    }

    @Override
    public void renderElement(float partialTicks)
    {
        Vec2f renderPos = this.getRenderPosition(partialTicks);
        Vec2f renderSize = this.getRenderSize(partialTicks);

        float x = this.getOffset().getX() + renderPos.getX();
        float y = this.getOffset().getY() + renderPos.getY();
        float w = renderSize.getX();
        float h = renderSize.getY();

        if (this.getBackground() != null)
            this.drawRect(x, y, x + w, y + h, this.getBackground().getRed() / 255F, this.getBackground().getGreen() / 255F, this.getBackground().getBlue() / 255F, this.getBackground().getAlpha() / 255f);

        // With a null object the row draws only its background. Otherwise colorSelect must be
        // non-null, which holds once the row has been added to a list or given a colour.
        if (obj != null) {
            this.drawRect(x, y, x + w, y + h, colorSelect.getRed() / 255F, colorSelect.getGreen() / 255F, colorSelect.getBlue() / 255F, selectAnimation.getInterpolatedValue(partialTicks));
            // Dark grey border: right edge at x + w - 1, top at y, bottom at y + h.
            this.drawHorizontalLine(x, x + w - 1, y, Color.DARK_GRAY.getRGB());
            this.drawHorizontalLine(x, x + w - 1, y + h, Color.DARK_GRAY.getRGB());
            this.drawVerticalLine(x, y, y + h, Color.DARK_GRAY.getRGB());
            this.drawVerticalLine(x + w - 1, y, y + h, Color.DARK_GRAY.getRGB());
            // Text is centred horizontally and starts a quarter of the row height below the top.
            this.drawCenteredString(Minecraft.func_71410_x().field_71466_p, obj.toString(), x + w / 2f, y + h / 4f, Color.CYAN.getRGB());
        }
    }

    @Override
    public String getTypeName()
    {
        return "list element";
    }

    @Override
    protected ResizableType getResizableType()
    {
        return ResizableType.NORMAL;
    }
}
