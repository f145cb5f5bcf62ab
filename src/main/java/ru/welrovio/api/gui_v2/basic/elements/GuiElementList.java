/*
 * A vertical list that accepts only GuiElementListElement children and keeps one selected index,
 * with -1 meaning none. setSelected clears every child's select flag and sets it on the chosen
 * one, so the index and the flags agree. LIST_LISTENER selects the clicked child, forwards the
 * click to it and then calls the optional ListClickable callback. The mouse wheel steps the
 * selection up or down. Each added child can raise the list's height but never lowers it.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementList extends GuiElement2D
{
    /**
     * Padding unit in pixels, used twice over when growing the list's height.
     */
    public static final byte INDENT = 1;
    /**
     * Stays -1 until a valid index is chosen, because setSelected rejects anything outside 0 to
     * size - 1.
     */
    private int selected = -1;
    private Color colorSelect = Color.BLUE;
    private ListClickable clickable;



    public static final IMouseListener LIST_LISTENER = new IMouseListener<GuiElementList>()
    {
        @Override
        public void onClick(GuiElementList element, int mouseX, int mouseY, int mouseTypeClick)
        {
            // The cast relies on canAdd, which lets only list elements become children.
            GuiElementListElement child  = (GuiElementListElement) element.getChildFromCoords(mouseX, mouseY);

            if (child != null)
            {
                // Clears every row's select flag and selects the index of the row that was hit.
                for (int i = 0;i < element.getChildren().size();i++)
                {
                    GuiElementListElement listElement = (GuiElementListElement)element.getChildren().get(i);
                   listElement.setSelect(false);
                   if(child == listElement)
                       element.setSelected(i);
                }
                child.setSelect(true);

                IMouseListener listener = child.getMouseListener();

                if (listener != null)
                {
                    // Local coordinates are relative to the child's position only; this list
                    // applies no scroll offset.
                    final int childMouseX = mouseX - (int) child.getPosition().getX();
                    final int childMouseY = mouseY - (int) child.getPosition().getY();
                    listener.onClick(child, childMouseX, childMouseY, mouseTypeClick);
                }
                // The callback gets the index the row stored when it was added, not the loop
                // position found above.
                if(element.clickable != null)
                element.clickable.click(child.getIndex(), child);

            }
        }

        @Override
        public void mouseDWheelSpin(GuiElementList element, int mouseX, int mouseY, int mWheel)
        {
            // A negative wheel value moves the selection down a row, anything else moves it up.
            // Out-of-range steps are rejected, so the selection stops at both ends. Example: with
            // 3 rows and row 2 selected, scrolling down tries 3, fails, and stays on 2. From -1,
            // scrolling down selects 0.
            if (mWheel < 0)
                element.setSelected(element.getSelected() + 1);
            else
                element.setSelected(element.getSelected() - 1);

            // nothing selected (e.g. empty list): no child to notify
            if (element.getSelected() < 0 || element.getSelected() >= element.getChildren().size())
                return;

            GuiElementListElement child = (GuiElementListElement) element.getChildren().get(element.getSelected());

            if (child.getMouseListener() != null)
                    child.getMouseListener().onClick(child, 0, 0, 5);
        }
    };

    public GuiElementListElement getSelectedChild()
    {
        // Requires a valid selection: with the default -1 the list lookup throws.
        return (GuiElementListElement)super.getChildren().get(this.getSelected());
    }

    public int getSizeList()
    {
        return getChildren().size();
    }

    public Color getColorSelect()
    {
        return colorSelect;
    }

    public void setListClickable(ListClickable clickable)
    {
        this.clickable = clickable;
    }

    public void setColorSelect(Color colorSelect)
    {
        this.colorSelect = colorSelect;
        // Applies the colour to rows already present; rows added later take the list's colour only
        // if they have none of their own.
        for(GuiElement2D child : getChildren())
        {
            ((GuiElementListElement)child).setColorSelect(colorSelect);
        }
    }



    public boolean setSelected(int selected)
    {
        if (selected < getChildren().size() && selected >= 0)
        {
            this.selected = selected;
            for (GuiElement2D child : getChildren())
            {
                GuiElementListElement listElement =  (GuiElementListElement) child;
                listElement.setSelect(false);
            }
            ((GuiElementListElement)getChildren().get(selected)).setSelect(true);

            return true;
        }
        return false;
    }

    public int getSelected()
    {
        return selected;
    }

    @Override
    protected void postElementAdd(GuiElement2D element)
    {
        // Child bottom plus two indents, then two more in the max. Example: a child at y 20 with
        // height 12 gives 34, so the list becomes at least 36 tall. The height never shrinks.
        float height = element.getPosition().getY() + element.getSize().getY() + INDENT * 2;
        this.resize(this.getSize().getX(), Math.max(this.getSize().getY(), height + INDENT * 2), false);
    }

    @Override
    protected boolean canAdd(GuiElement2D element)
    {
        return element instanceof GuiElementListElement;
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

        // Falls back to light grey when no background is set.
        this.drawRect(x, y, x + w, y + h, this.getBackground() == null ? Color.LIGHT_GRAY.getRGB() : this.getBackground().getRGB());

    }

    @Override
    public String getTypeName()
    {
        return "list";
    }

    @FunctionalInterface
    public interface ListClickable
    {

        /**
         * Receives the clicked row's stored index and the row itself after a mouse click.
         */
        void click(int i, GuiElementListElement element);
    }
}
