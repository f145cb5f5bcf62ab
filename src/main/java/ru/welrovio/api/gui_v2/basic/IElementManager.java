/*
 * Declares one method that takes an element together with a Rectangle.
 */
package ru.welrovio.api.gui_v2.basic;

public interface IElementManager {
    void add(GuiElement2D element2D, Rectangle rectangle);
}
