/*
 * Declares the focus flag an element keeps. Listeners holds a decorator that ties this flag to
 * clicks: a hit sets focus and a miss clears it, each before the element's own listener runs.
 */
package ru.welrovio.api.gui_v2.basic;

/**
 * An element that takes keyboard focus (text fields, text areas, slider).
 */
public interface Focusable {

    void setFocus(boolean focus);

    boolean hasFocus();

    /**
     * Nested in an interface, so the class is implicitly public and static.
     */
    class Listeners {

        /**
         * Wraps listener so that a click on the element focuses it and a miss click (sent to every
         * element before the click reaches the hit one) unfocuses it; then the event goes on to
         * listener. Every other event goes to listener unchanged.
         */
        public static <T extends GuiElement2D & Focusable> IMouseListener<T> addFocusToListener(final IMouseListener<T> listener) {
            // The wrapper keeps listener and forwards every call to it, so a null listener throws
            // on the first event.
            return new IMouseListener<T>() {
                @Override
                public void onClick(T element, int mouseX, int mouseY, int mouseTypeClick) {
                    // Focus is set before the listener runs, so the listener already sees hasFocus
                    // as true.
                    element.setFocus(true);
                    listener.onClick(element, mouseX, mouseY, mouseTypeClick);
                }

                @Override
                public void onMissClick(T element, int mouseX, int mouseY, int mouseTypeClick) {
                    // Cleared before forwarding, so the listener sees the element unfocused.
                    element.setFocus(false);
                    listener.onMissClick(element, mouseX, mouseY, mouseTypeClick);
                }

                @Override
                public void mouseMovedOrUp(T element, int mouseX, int mouseY, int mouseClickType) {
                    // The other events are not filtered by focus; keyTyped reaches an unfocused
                    // element too, so a listener that should ignore keys must check hasFocus
                    // itself.
                    listener.mouseMovedOrUp(element, mouseX, mouseY, mouseClickType);
                }

                @Override
                public void mouseClickMove(T element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
                    listener.mouseClickMove(element, mouseX, mouseY, lastButtonClicked, timeSinceMouseClick);
                }

                @Override
                public void mouseDWheelSpin(T element, int mouseX, int mouseY, int mWheel) {
                    listener.mouseDWheelSpin(element, mouseX, mouseY, mWheel);
                }

                @Override
                public void keyTyped(T element, int mouseX, int mouseY, char symbol, int key) {
                    listener.keyTyped(element, mouseX, mouseY, symbol, key);
                }

                @Override
                public void mouseTick(T element, int mouseX, int mouseY) {
                    listener.mouseTick(element, mouseX, mouseY);
                }

                @Override
                public void onDoubleClick(T element, int mouseX, int mouseY) {
                    listener.onDoubleClick(element, mouseX, mouseY);
                }
            };
        }
    }
}
