/*
 * Draws its children shifted left by an animated horizontal scroll offset, and maps mouse
 * coordinates so each child gets positions in its own frame with that offset applied. The scroll
 * value is advanced in updateElement. Mouse mapping uses its current value, while drawing uses its
 * interpolated value. prepareChildRender pushes a GL matrix and endChildRender pops it, so the two
 * must always run as a pair around child drawing. The scroll limit from getScrollSize is either a
 * fixed size (400 by default) or, when auto-resizable, how far the rightmost child edge reaches
 * past the panel's own width.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;

public class GuiElementHScrollPanel extends GuiElementPanel
{
    public static final IMouseListener SCROLL_LISTENER = new IMouseListener<GuiElementHScrollPanel>()
    {
        @Override
        public void onClick(GuiElementHScrollPanel element, int mouseX, int mouseY, int mouseTypeClick)
        {
            // The hit test runs in content space: the current scroll is added to the
            // panel-relative x. For example, mouseX 50 with scroll 100 looks for a child at x 150.
            final GuiElement2D child = element.getChildFromCoords((int) (mouseX + element.scroll.getCurrentValue()), mouseY);

            if (child != null)
            {

                final IMouseListener listener = child.getMouseListener();

                if (listener != null)
                {
                    // The child's x as seen on screen is its position minus the scroll, so the
                    // local x is mouseX minus that. Example: mouseX 50, child at x 120, scroll 100
                    // gives 50 - 20 = 30.
                    final int childMouseX = mouseX - (int) (child.getPosition().getX() - element.scroll.getCurrentValue());
                    final int childMouseY = mouseY - (int) child.getPosition().getY();
                    listener.onClick(child, childMouseX, childMouseY, mouseTypeClick);
                }
            }
        }

        @Override
        public void mouseMovedOrUp(GuiElementHScrollPanel element, int mouseX, int mouseY, int mouseClickType)
        {
            // Unlike onClick, moves and releases go to every child that has a listener, whether or
            // not the cursor is over it, using the same scroll-adjusted offset.
            for (GuiElement2D child : element.getChildren())
            {
                final IMouseListener listener = child.getMouseListener();
                if (listener != null)
                {
                    final int childMouseX = mouseX - (int) (child.getPosition().getX() - element.scroll.getCurrentValue());
                    final int childMouseY = mouseY - (int) (child.getPosition().getY());
                    listener.mouseMovedOrUp(child, childMouseX, childMouseY, mouseClickType);
                }
            }
        }

        @Override
        public void mouseClickMove(GuiElementHScrollPanel element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick)
        {
            // Drags are also broadcast to every child with a listener, not only the one under the
            // cursor.
            for (GuiElement2D child : element.getChildren())
            {
                final IMouseListener listener = child.getMouseListener();
                if (listener != null)
                {
                    final int childMouseX = mouseX - (int) (child.getPosition().getX() - element.scroll.getCurrentValue());
                    final int childMouseY = mouseY - (int) (child.getPosition().getY());
                    listener.mouseClickMove(child, childMouseX, childMouseY, lastButtonClicked, timeSinceMouseClick);
                }
            }
        }

        @Override
        public void onMissClick(GuiElementHScrollPanel element, int mouseX, int mouseY, int mouseTypeClick)
        {
            // An exception from any child's listener is printed and ends the loop, so children
            // after that one get no miss-click for this event.
            try
            {
                for (GuiElement2D child : element.getChildren())
                {
                    final IMouseListener listener = child.getMouseListener();
                    if (listener != null)
                    {
                        final int childMouseX = mouseX - (int) (child.getPosition().getX() - element.scroll.getCurrentValue());
                        final int childMouseY = mouseY - (int) (child.getPosition().getY());
                        listener.onMissClick(child, childMouseX, childMouseY, mouseTypeClick);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void mouseTick(GuiElementHScrollPanel element, int mouseX, int mouseY)
        {
            // Tick events reach every child with a listener, with the same scroll-adjusted local
            // coordinates as the other events.
            for (GuiElement2D child : element.getChildren())
            {
                final IMouseListener listener = child.getMouseListener();
                if (listener != null)
                {
                    final int childMouseX = mouseX - (int) (child.getPosition().getX() - element.scroll.getCurrentValue());
                    final int childMouseY = mouseY - (int) (child.getPosition().getY());
                    listener.mouseTick(child, childMouseX, childMouseY);
                }
            }
        }
    };

    /**
     * Horizontal scroll offset in pixels. Its target is set by scrollToStart, scrollToEnd or
     * callers of getScroll, and it is stepped once per update.
     */
    private InterpolationFloat scroll;
    /**
     * Used as the scroll limit only while autoResizable is false.
     */
    private float scrollSize = 400;
    private boolean autoResizable;

    public GuiElementHScrollPanel()
    {
        this.scroll = new InterpolationFloat(0.7f);
    }

    public void setScrollSize(float scrollSize)
    {
        this.scrollSize = scrollSize;
    }

    public void scrollToStart()
    {
        this.scroll.setFutureValue(0f);
    }

    public void scrollToEnd()
    {
        // The target is computed once, at call time; children added or moved later do not change
        // it.
        this.scroll.setFutureValue(getScrollSize());
    }

    public InterpolationFloat getScroll()
    {
        return this.scroll;
    }

    public float getScrollSize()
    {
        if (this.autoResizable)
        {
            // Starting from 0 means the result is never negative: with no children, or when all
            // children fit inside the panel, it is 0. Example: panel width 200 and a child at x
            // 150 with width 100 give 150 + 100 - 200 = 50.
            float sizeX = 0;
            for (GuiElement2D child : getChildren())
            {
                final float pos = child.getPosition().getX();
                final float size = child.getSize().getX();

                final float childSizeX = pos + size - this.getSize().getX();
                if (childSizeX > sizeX)
                    sizeX = childSizeX;
            }
            return sizeX;
        }
        return this.scrollSize;
    }

    public void setAutoResizable(boolean autoResizable)
    {
        this.autoResizable = autoResizable;
    }

    @Override
    protected void updateElement()
    {
        scroll.update();
    }

    @Override
    protected void prepareChildRender(float partialTicks)
    {
        super.prepareChildRender(partialTicks);
        GL11.glPushMatrix();
        // Shifts all child drawing left by the smoothed scroll for this frame; the matrix pushed
        // here is popped in endChildRender.
        GL11.glTranslatef(-scroll.getInterpolatedValue(partialTicks), 0, 0);
    }

    @Override
    protected void endChildRender(float partialTicks)
    {
        // The pop comes before the superclass call, the reverse of the order in
        // prepareChildRender, so the GL matrix stack stays balanced.
        GL11.glPopMatrix();
        super.endChildRender(partialTicks);
    }
}
