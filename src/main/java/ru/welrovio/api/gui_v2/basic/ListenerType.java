/*
 * Names two listener kinds, INHERITABLE and SIMPLE, with no attached behaviour.
 */
package ru.welrovio.api.gui_v2.basic;

public enum ListenerType {
    INHERITABLE,
    SIMPLE;
}
