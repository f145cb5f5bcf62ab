/*
 * Contract for objects drawn each frame that also report a render priority byte.
 */
package ru.welrovio.api.gui_v2.basic;

public interface Renderable {

    void render(float partialTicks);

    byte getPriorityRender();
}
