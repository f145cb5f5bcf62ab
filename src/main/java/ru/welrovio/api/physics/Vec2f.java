/*
 * A mutable pair of floats, used for positions and sizes. The no-argument constructor leaves both
 * components at zero.
 */
package ru.welrovio.api.physics;

/**
 * Two-component float vector. Methods ending in "n" return a new vector and leave this one as it
 * is; set changes this vector.
 */
public class Vec2f implements Cloneable {
    private float x;
    private float y;

    public Vec2f() {
    }

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vec2f set(float x, float y) {
        this.x = x;
        this.y = y;
        // Returns this so calls can chain, for example v.set(1, 2).addn(w).
        return this;
    }

    public Vec2f addn(Vec2f other) {
        return new Vec2f(x + other.x, y + other.y);
    }

    public Vec2f subtractn(Vec2f other) {
        return new Vec2f(x - other.x, y - other.y);
    }

    public Vec2f scalen(float factor) {
        return new Vec2f(x * factor, y * factor);
    }

    @Override
    public Vec2f clone() {
        // Builds a new vector directly rather than calling Object.clone. No
        // CloneNotSupportedException can arise, and the return type stays Vec2f.
        return new Vec2f(x, y);
    }
}
