// Stand-in for LWJGL 2's GL11 (the game's OpenGL renderer): constants keep OpenGL's values, calls draw nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_SRC_ALPHA = 770, GL_ONE_MINUS_SRC_ALPHA = 771, GL_LIGHTING = 2896,
            GL_COLOR_MATERIAL = 2903, GL_DEPTH_TEST = 2929, GL_ALPHA_TEST = 3008, GL_BLEND = 3042,
            GL_SCISSOR_TEST = 3089, GL_TEXTURE_2D = 3553, GL_COMPILE = 4864;

    private static int lists;

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glBlendFunc(int sfactor, int dfactor) {
    }

    public static void glBindTexture(int target, int texture) {
    }

    public static void glColor4f(float r, float g, float b, float a) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glRotatef(float angle, float x, float y, float z) {
    }

    /** Hands out fresh display-list names. */
    public static int glGenLists(int range) {
        // A range of 0 still returns a new name here, while OpenGL then returns 0 and makes no
        // lists.
        int first = lists + 1;
        lists += range;
        return first;
    }

    public static void glNewList(int list, int mode) {
    }

    public static void glEndList() {
    }

    public static void glCallList(int list) {
    }
}
