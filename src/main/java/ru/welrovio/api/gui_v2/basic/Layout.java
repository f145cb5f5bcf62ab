package ru.welrovio.api.gui_v2.basic;

@FunctionalInterface
public interface Layout {

    /**
     * Returns the bounds for nextElement, given the container bounds and lastElement.
     */
    public Rectangle getBoundsNextElement(final Rectangle bounds, final GuiElement2D lastElement, final GuiElement2D nextElement);
}
