/*
 * A mouse listener that forwards the button type of each onClick, or of a direct click call, to
 * one consumer; other listener methods are not overridden here.
 */
package ru.welrovio.api.gui_v2.basic;

import java.util.function.Consumer;

public class IMouseClicker<T extends GuiElement2D> extends IMouseListener<T> {

    private final Consumer<Integer> consumer;

    public IMouseClicker(Consumer<Integer> consumer) {
        this.consumer = consumer;
    }


    @Override
    public void onClick(T element, int mouseX, int mouseY, int mouseTypeClick) {
        consumer.accept(mouseTypeClick);
    }

    public void click(int type) {
        consumer.accept(type);
    }
}
