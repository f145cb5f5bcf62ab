/*
 * Places each element exactly at its default bounds; it keeps no state, so the single INSTANCE can
 * be shared by any number of parents.
 */
package ru.welrovio.api.gui_v2.basic.layouts;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.Layout;
import ru.welrovio.api.gui_v2.basic.Rectangle;

public class CoordinateLayout implements Layout {

    public static final CoordinateLayout INSTANCE = new CoordinateLayout();

    @Override
    public Rectangle getBoundsNextElement(Rectangle defaultBounds, GuiElement2D element, GuiElement2D parent) {
        return defaultBounds;
    }
}
