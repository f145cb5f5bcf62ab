/*
 * Implemented by both screen bases: closeWindow drops their window, and childRenderIncrement
 * increments rendersDebug.
 */
package ru.welrovio.api.gui_v2.basic;

import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;

public interface IFrameHandler {

    void closeWindow(GuiElementWindow window, GuiElementWindow.GuiResult result);

    void childRenderIncrement();

}
