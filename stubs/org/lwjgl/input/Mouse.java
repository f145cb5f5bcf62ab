// Stand-in for LWJGL 2's Mouse (the game's mouse device): an event queue the host fills, in display pixels (y from the bottom of a 854x480 display).
package org.lwjgl.input;

import java.util.ArrayDeque;

public class Mouse {
    private static final ArrayDeque<int[]> queue = new ArrayDeque<>();
    private static int x, y, button = -1, wheel, dWheel;
    private static boolean state;

    /** Host-only: a press and a release of button at the scaled (427x240) point x, y. */
    public static void addClick(int scaledX, int scaledY, int button) {
        add(scaledX, scaledY, button, 1);
        add(scaledX, scaledY, button, 0);
    }

    /** Host-only: a press of the left button at the scaled point x1, y1, a move there and one to x2, y2, and the release there. */
    public static void addDrag(int x1, int y1, int x2, int y2) {
        add(x1, y1, 0, 1);
        add(x1, y1, -1, 0);
        add(x2, y2, -1, 0);
        add(x2, y2, 0, 0);
    }

    private static void add(int scaledX, int scaledY, int button, int state) {
        queue.add(new int[]{scaledX * 2, 480 - scaledY * 2 - 1, button, state, 0});
    }

    /** Host-only: one wheel turn (positive = away from the user) at the current position. */
    public static void addWheel(int amount) {
        queue.add(new int[]{x, y, -1, 0, amount});
    }

    public static boolean isCreated() {
        return true;
    }

    public static boolean next() {
        int[] e = queue.poll();
        if (e == null)
            return false;
        x = e[0];
        y = e[1];
        button = e[2];
        state = e[3] == 1;
        wheel = e[4];
        // Wheel turns count toward getDWheel only once next() reads them, while LWJGL counts them
        // on each poll.
        dWheel += wheel;
        return true;
    }

    public static int getEventX() {
        return x;
    }

    public static int getEventY() {
        return y;
    }

    /**
     * The last event's position read by next(), not the pointer's position at the last poll as in
     * LWJGL.
     */
    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static int getEventButton() {
        return button;
    }

    public static boolean getEventButtonState() {
        return state;
    }

    /** Wheel movement since the last call. */
    public static int getDWheel() {
        int d = dWheel;
        dWheel = 0;
        return d;
    }
}
