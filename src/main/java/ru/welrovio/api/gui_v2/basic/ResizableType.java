/*
 * Lists five resize modes; the constants carry no data or behaviour.
 */
package ru.welrovio.api.gui_v2.basic;

public enum  ResizableType {
    QUAD,
    NORMAL,
    X,
    Y,
    NONE;
}
