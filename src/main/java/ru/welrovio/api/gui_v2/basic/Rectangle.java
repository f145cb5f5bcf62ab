/*
 * Keeps an element's bounds as four plain floats, built from numbers or from a position vector and
 * a size vector. Only the width can change after construction.
 */
package ru.welrovio.api.gui_v2.basic;

import ru.welrovio.api.physics.Vec2f;

/**
 * Bounds of an element: top-left corner and size. The values are copied, never shared.
 */
public class Rectangle {
    private float x;
    private float y;
    private float width;
    private float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * position supplies x and y and size supplies width and height; a null vector fails here with
     * a NullPointerException.
     */
    public Rectangle(Vec2f position, Vec2f size) {
        this(position.getX(), position.getY(), size.getX(), size.getY());
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints as [x, y, WxH]; for example, 1, 2, 3, 4 gives [1.0, 2.0, 3.0x4.0].
        return "[" + x + ", " + y + ", " + width + "x" + height + "]";
    }
}
