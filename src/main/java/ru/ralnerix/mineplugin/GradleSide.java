/*
 * Only two constants, and no fields or methods.
 */
package ru.ralnerix.mineplugin;

/**
 * Side a GradleSideOnly member belongs to.
 */
public enum GradleSide {
    CLIENT,
    SERVER
}
