/*
 * Base listener for mouse and key events on 2D GUI elements, generic over the element type it
 * receives. Each event method here forwards its arguments unchanged to
 * GuiElementPanel.CHILD_LISTENER. It catches any Exception from that call and prints the stack
 * trace, so one failing handler does not stop event dispatch. Subclasses override only the events
 * they need and can call super to keep the forwarding. MouseListenerImpl wraps another listener so
 * a subclass can add behaviour on top of it.
 */
package ru.welrovio.api.gui_v2.basic;

import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;

public abstract class IMouseListener <T extends GuiElement2D>{

    public void onClick(T element, final int mouseX, final int mouseY, final int mouseTypeClick) {
        try{
            GuiElementPanel.CHILD_LISTENER.onClick(element, mouseX, mouseY, mouseTypeClick);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onMissClick(T element, final int mouseX, final int mouseY, final int mouseTypeClick) {
        try{
            GuiElementPanel.CHILD_LISTENER.onMissClick(element, mouseX, mouseY, mouseTypeClick);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void mouseMovedOrUp(T element, final int mouseX, final int mouseY, final int mouseClickType) {
        try{
            GuiElementPanel.CHILD_LISTENER.mouseMovedOrUp(element, mouseX, mouseY, mouseClickType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void mouseClickMove(T element, final int mouseX, final int mouseY, final int lastButtonClicked, final long timeSinceMouseClick) {
        try{
            GuiElementPanel.CHILD_LISTENER.mouseClickMove(element, mouseX, mouseY, lastButtonClicked, timeSinceMouseClick);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void mouseDWheelSpin(T element, final int mouseX, final int mouseY, final int mWheel) {
        try{
            GuiElementPanel.CHILD_LISTENER.mouseDWheelSpin(element, mouseX, mouseY, mWheel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void keyTyped(T element, final int mouseX, final int mouseY, final char symbol, final int key) {
        try{
            GuiElementPanel.CHILD_LISTENER.keyTyped(element, mouseX, mouseY, symbol, key);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void mouseTick(T element, final int mouseX, final int mouseY){
        try{
            GuiElementPanel.CHILD_LISTENER.mouseTick(element, mouseX, mouseY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MouseListenerImpl does not override this method, so on a wrapper a double click skips the
     * wrapped listener and goes straight to CHILD_LISTENER.
     */
    public void onDoubleClick(T element, final int mouseX, final int mouseY){
        try{
            GuiElementPanel.CHILD_LISTENER.onDoubleClick(element, mouseX, mouseY);
        }catch (Exception e){
            e.printStackTrace();
        }
    };

    /**
     * Sends every event except onDoubleClick to the wrapped listener instead of CHILD_LISTENER.
     * Anonymous subclasses override a method, call super to reach the wrapped listener, then add
     * their own step. These overrides have no try/catch, so an exception thrown by an override in
     * the wrapped listener reaches the caller.
     */
    public static class MouseListenerImpl<T extends GuiElement2D> extends IMouseListener<T>{
        private IMouseListener<T> listener;

        /**
         * The listener must be non-null; a null one is accepted here but throws
         * NullPointerException on the first forwarded event.
         */
        public MouseListenerImpl(IMouseListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(T element, int mouseX, int mouseY, int mouseTypeClick) {
             listener.onClick(element, mouseX, mouseY, mouseTypeClick);
        }

        public void onMissClick(T element, int mouseX, int mouseY, int mouseTypeClick) {
             listener.onMissClick(element, mouseX, mouseY, mouseTypeClick);
        }

        public void mouseMovedOrUp(T element, int mouseX, int mouseY, int mouseClickType) {
             listener.mouseMovedOrUp(element, mouseX, mouseY, mouseClickType);
        }

        public void mouseClickMove(T element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
             listener.mouseClickMove(element, mouseX, mouseY, lastButtonClicked, timeSinceMouseClick);
        }

        public void mouseDWheelSpin(T element, int mouseX, int mouseY, int mWheel) {
             listener.mouseDWheelSpin(element, mouseX, mouseY, mWheel);
        }

        public void keyTyped(T element, int mouseX, int mouseY, char symbol, int key) {
             listener.keyTyped(element, mouseX, mouseY, symbol, key);
        }

        public void mouseTick(T element, int mouseX, int mouseY){
             listener.mouseTick(element, mouseX, mouseY);
        }
    }
}
