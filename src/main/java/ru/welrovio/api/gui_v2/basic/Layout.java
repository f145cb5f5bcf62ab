package ru.welrovio.api.gui_v2.basic;

@FunctionalInterface
public interface Layout {

    /**
     * Returns the bounds for element, about to be added to parent, given the bounds it asked for.
     */
    public Rectangle getBoundsNextElement(final Rectangle defaultBounds, final GuiElement2D element, final GuiElement2D parent);
}
