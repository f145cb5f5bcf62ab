/*
 * Stacks elements in rows 12 high and 14 apart, each as wide as the parent, ignoring their default
 * bounds.
 */
package ru.welrovio.api.gui_v2.basic.layouts;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.Layout;
import ru.welrovio.api.gui_v2.basic.Rectangle;

public class ListLayout implements Layout {

    /**
     * A running offset that is never reset: calls give y = 0, 14, 28, so each list needs its own
     * instance.
     */
    private float height = -15f;

    public ListLayout() {

    }

    @Override
    public Rectangle getBoundsNextElement(Rectangle defaultBounds, GuiElement2D element, GuiElement2D parent) {
        height += 14f;
        return new Rectangle(1f, 1f+height,parent.getSize().getX(), 12f);
    }
}
