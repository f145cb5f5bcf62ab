/*
 * Orders Renderables by getPriorityRender alone, compared as signed bytes, so a priority of -1
 * sorts before 0.
 */
package ru.welrovio.api.gui_v2.basic;

import java.util.Comparator;

/**
 * Render order: lower getPriorityRender first, so higher priorities are drawn on top. Equal
 * priorities keep their order under a stable sort.
 */
public class ComparatorPriorityElement implements Comparator<Renderable> {

    @Override
    public int compare(Renderable first, Renderable second) {
        return Byte.compare(first.getPriorityRender(), second.getPriorityRender());
    }
}
