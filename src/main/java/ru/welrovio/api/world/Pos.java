/*
 * Immutable integer block coordinates with record-style accessors and an (x, y, z) string.
 * Equality is by identity because equals is not overridden.
 */
package ru.welrovio.api.world;

/**
 * A block position.
 */
public class Pos {
    private final int x;
    private final int y;
    private final int z;

    public Pos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int z() {
        return z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
