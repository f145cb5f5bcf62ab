/*
 * Draws one line of text with the game font, tinted with colorText and scaled by textScale. When
 * autoScalable, the element's width follows the measured text width. setLabelText resizes first
 * and, when centred, moves the element left by half the width change, so the text's midpoint stays
 * in place. getNthWordFromPosWS finds word boundaries in the label text, counting words forward or
 * backward from a given index.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementLabel extends GuiElement2D
{
    /**
     * Set while fields are initialised, so it is the value of getTypeName() ("label" here) unless
     * a constructor replaces it.
     */
    protected String labelText = this.getTypeName();
    private Color colorText = Color.WHITE;
    private boolean autoScalable = true;
    private boolean isCentered;

    public GuiElementLabel(String labelText)
    {
        this.labelText = labelText;
    }

    private float textScale = 1F;

    public GuiElementLabel()
    {
    }

    public void setCentered(boolean centered)
    {
        isCentered = centered;
    }

    public boolean isCentered()
    {
        return isCentered;
    }

    /**
     * Width in font pixels at scale 1; textScale is not applied, so the auto width ignores it.
     */
    public static float widthText(String text)
    {
        return Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
    }

    /**
     * Moves |n| words from pos, forward when n > 0 and backward when n < 0; n = 0 returns pos.
     * Example with "ab cd ef": n = 1, pos 0, skipWs true finds the space at 2 and skips to 3; n =
     * -1 from pos 5 walks back to 3. Going forward past the last space returns the text length,
     * and going backward stops at 0.
     */
    public int getNthWordFromPosWS(int n, int pos, boolean skipWs)
    {
        int i = pos;
        boolean backward = n < 0;
        int count = Math.abs(n);

        for (int k = 0; k < count; ++k)
        {
            if (!backward)
            {
                int length = this.labelText.length();
                i = this.labelText.indexOf(' ', i);

                if (i == -1)
                {
                    i = length;
                } else
                {
                    while (skipWs && i < length && this.labelText.charAt(i) == ' ')
                    {
                        ++i;
                    }
                }
            } else
            {
                while (skipWs && i > 0 && this.labelText.charAt(i - 1) == ' ')
                {
                    --i;
                }

                while (i > 0 && this.labelText.charAt(i - 1) != ' ')
                {
                    --i;
                }
            }
        }

        return i;
    }

    @Override
    public void setBounds(Rectangle rectangle)
    {
        // The width is fitted to the text before the rectangle is applied.
        if (autoScalable)
            resize(widthText(labelText), this.getSize().getY(), false);
        super.setBounds(rectangle);
    }

    public void setTextScale(float textScale)
    {
        this.textScale = textScale;
    }

    public void setColorText(Color colorText)
    {
        this.colorText = colorText;
    }

    public void setAutoScalable(boolean autoScalable)
    {
        this.autoScalable = autoScalable;
    }

    public boolean isAutoScalable()
    {
        return autoScalable;
    }

    public String getLabelText()
    {
        return labelText;
    }

    protected Color getColorText()
    {
        return colorText;
    }

    public void setLabelText(String labelText)
    {
        String last = getLabelText();
        // Measured before labelText is replaced, so it is new width minus old width. Example: old
        // 40, new 60 gives delta 20, and a centred label moves left by 10.
        float delta = widthText(labelText)-widthText(last);
        if (autoScalable)
            this.resize(widthText(labelText), this.getSize().getY(), false);
        if(isCentered)
            this.move(getPosition().getX()-(delta/2f), this.getPosition().getY(), false, true);
        this.labelText = labelText;
       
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
        
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0);
        // Stretches the 10-unit text box to the rendered height h. x is not scaled, so the box
        // width w does not stretch the text.
        GL11.glScalef(1, h / 10, 1);
        // textScale is applied around the box centre, not its corner; the box is 10 high here.
        GL11.glTranslatef(w / 2, 5, 0);
        GL11.glScalef(textScale, textScale, 1);
        GL11.glTranslatef(-w / 2, -5, 0);
        
        this.drawString(Minecraft.func_71410_x().field_71466_p, this.labelText, 0, 0, this.colorText.getRGB());
        GL11.glPopMatrix();
    }

    @Override
    public String getTypeName()
    {
        return "label";
    }
}
