/*
 * A screen base class that keeps a list of drawables, a list of input-aware elements, and at most
 * one modal window that, while set, replaces the elements in drawing and in clicks, releases,
 * drags, keys and wheel. Mouse and keyboard events are read from the LWJGL queues and converted to
 * scaled screen coordinates. They are then passed to the window or to elements as coordinates
 * relative to each target's top-left corner. Subclasses build their contents in func_73866_w_,
 * which this class calls with both lists emptied from func_146280_a and reOpen. openWindow
 * installs a window and closeWindow clears it.
 */
package ru.welrovio.api.gui_v2.basic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.inventory.Container;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;
import ru.welrovio.messagesender.gui.GuiElementErrored;

public abstract class GuiElementContainer extends GuiScreen implements IFrameHandler {
    /**
     * Everything drawn when no window is open, in list order. Elements from addElement appear here
     * as well as in objects, and validate sorts this list by priority.
     */
    private List<Renderable> renderObjects = new ArrayList<>();
    /**
     * Elements that receive input and updates. List order decides which element wins where boxes
     * overlap, since click, release, key and wheel dispatch stop at the first match.
     */
    private List<GuiElement2D> objects = new ArrayList<>();
    /**
     * The modal window, or null.
     */
    private GuiElementWindow window;
    /**
     * Incremented by childRenderIncrement; only subclasses can read it.
     */
    protected int rendersDebug;

    @Override
    public void childRenderIncrement() {
        this.rendersDebug++;
    }

    /**
     * Time in milliseconds of the previous press. A press within 250 ms of it also counts as a
     * double click.
     */
    private transient long lastClicked = 0;

    protected GuiElementWindow getWindow() {
        return window;
    }

    /**
     * Drops the current window whatever window and result are passed, so the next draw and input
     * go back to the elements.
     */
    @Override
    public final void closeWindow(GuiElementWindow window, GuiElementWindow.GuiResult result) {
        this.window = null;
    }

    public GuiElementContainer(Container container) {
    }

    /**
     * Replaces any open window. The window gets this screen as its frame handler so it can report
     * back through closeWindow.
     */
    protected final void openWindow(GuiElementWindow newWindow) {
        newWindow.setFrameHandler(this);
        window = newWindow;
    }

    /**
     * Stores the game instance, font and new size, then rebuilds both lists from scratch through
     * func_73866_w_, so elements added earlier are discarded on every resize. The old size is read
     * before it is overwritten: a width and height both 0 mean the screen has not been sized
     * before.
     */
    public void func_146280_a(Minecraft mc, int width, int height) {
        int lastWidth = super.field_146294_l;
        int lastHeight = super.field_146295_m;
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        renderObjects.clear();
        objects.clear();
        this.func_73866_w_();
        if (lastWidth == 0 && lastHeight == 0) {
            // on first open, run a batch of update ticks up front
            for (int tick = 0; tick < 99; tick++)
                func_73876_c();
        }
    }

    /**
     * Hook run on each draw after mouseTick and before anything is drawn; empty by default.
     */
    protected void updateRender() {

    }

    /**
     * Sends the cursor position to the window and to every element with a listener, each relative
     * to its own corner. For example, cursor (150, 80) and element at (100, 50) give (50, 30).
     * Unlike clicks, elements get this even while a window is open.
     */
    private void mouseTick(int mouseX, int mouseY) {
        if (window != null) {
            IMouseListener<GuiElement2D> listener = window.getMouseListener();
            if (listener != null) {
                listener.mouseTick(window, mouseX - (int) (window.getPosition().getX()), mouseY - (int) (window.getPosition().getY()));
            }
        }
        for (GuiElement2D element : objects) {
            IMouseListener<GuiElement2D> listener = element.getMouseListener();
            if (listener != null) {
                listener.mouseTick(element, mouseX - (int) (element.getPosition().getX()), mouseY - (int) (element.getPosition().getY()));
            }
        }
    }

    public void openError(String error) {
        // Builds a Rectangle of (100, 25, width - 200, height - 50), so on a 640 by 480 screen the
        // arguments are 100, 25, 440, 430.
        openWindow(new GuiElementErrored(this, new Rectangle(100, 25, field_146294_l - 200, field_146295_m - 50), error));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Runs before drawing so listeners see this frame's cursor position.
        mouseTick(mouseX, mouseY);
        updateRender();
        GL11.glEnable(GL11.GL_BLEND);
        if (isBlackout())
            this.func_146276_q_();
        // With a window open, only the window is drawn; renderObjects is skipped entirely for this
        // frame.
        if (window != null)
            window.render(partialTicks);
        else
            for (Renderable renderable : renderObjects) {
                renderable.render(partialTicks);
            }
        // Leaves rescale-normal off and lighting and depth test enabled after the RenderHelper
        // calls, whatever the renderables changed; blending enabled above stays on.
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        RenderHelper.func_74518_a();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        RenderHelper.func_74520_c();
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        RenderHelper.func_74519_b();
    }


    /**
     * Builds the screen's contents through addElement and addRenderable; both lists are empty
     * whenever this class calls it.
     */
    public abstract void func_73866_w_();

    /**
     * Rebuilds at the current size without touching the window and without the batch of ticks run
     * on first sizing.
     */
    protected final void reOpen() {
        renderObjects.clear();
        objects.clear();
        func_73866_w_();
    }

    /**
     * Return false to skip func_146276_q_ before drawing.
     */
    protected boolean isBlackout() {
        return true;
    }

    /**
     * With no window, every element with a listener first gets onMissClick. Then the first element
     * in list order whose box contains the cursor gets onClick, plus onDoubleClick if within 250
     * ms of the last press. Box edges are inclusive: an element at x 10 with width 20 accepts x 10
     * through 30.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseClickType) {
        if (window == null) {
            for (GuiElement2D element : objects) {
                IMouseListener mouseListener = element.getMouseListener();
                if (mouseListener != null) {
                    int childMouseX = mouseX - (int) (element.getPosition().getX());
                    int childMouseY = mouseY - (int) (element.getPosition().getY());
                    mouseListener.onMissClick(element, childMouseX, childMouseY, mouseClickType);
                }
            }
            // Elements without a listener are passed over even when under the cursor, so an
            // element further down the list can still take the click.
            for (GuiElement2D element : objects) {
                float x1 = element.getPosition().getX();
                float y1 = element.getPosition().getY();
                float x2 = element.getPosition().getX() + element.getSize().getX();
                float y2 = element.getPosition().getY() + element.getSize().getY();
                IMouseListener mouseListener = element.getMouseListener();
                if (mouseListener != null) {
                    int childMouseX = mouseX - (int) (element.getPosition().getX());
                    int childMouseY = mouseY - (int) (element.getPosition().getY());
                    if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                        mouseListener.onClick(element, childMouseX, childMouseY, mouseClickType);
                        if (System.currentTimeMillis() - lastClicked <= 250)
                            mouseListener.onDoubleClick(element, childMouseX, childMouseY);
                        break;
                    }
                }
            }
        } else {
            // The window always gets onMissClick. If the cursor is inside it, onDoubleClick comes
            // before onClick, the reverse of the order used for elements.
            float x1 = window.getPosition().getX();
            float y1 = window.getPosition().getY();
            float x2 = window.getPosition().getX() + window.getSize().getX();
            float y2 = window.getPosition().getY() + window.getSize().getY();
            IMouseListener mouseListener = window.getMouseListener();
            if (mouseListener != null) {
                int childMouseX = mouseX - (int) (window.getPosition().getX());
                int childMouseY = mouseY - (int) (window.getPosition().getY());
                mouseListener.onMissClick(window, childMouseX, childMouseY, mouseClickType);
                if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                    if (System.currentTimeMillis() - lastClicked <= 250)
                        mouseListener.onDoubleClick(window, childMouseX, childMouseY);
                    mouseListener.onClick(window, childMouseX, childMouseY, mouseClickType);
                }
            }
        }
        // Set after every press, inside a box or not, so the 250 ms window counts from the last
        // press of any kind.
        lastClicked = System.currentTimeMillis();
    }

    /**
     * A release goes to the window only if it is inside the window. Otherwise the first element
     * with a listener whose box holds the cursor gets it.
     */
    protected void func_146286_b(int mouseX, int mouseY, int mouseClickType) {
        if (window != null) {
            float x1 = window.getPosition().getX();
            float y1 = window.getPosition().getY();
            float x2 = window.getPosition().getX() + window.getSize().getX();
            float y2 = window.getPosition().getY() + window.getSize().getY();
            if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                IMouseListener mouseListener = window.getMouseListener();
                if (mouseListener != null) {
                    int childMouseX = mouseX - (int) (window.getPosition().getX());
                    int childMouseY = mouseY - (int) (window.getPosition().getY());
                    mouseListener.mouseMovedOrUp(window, childMouseX, childMouseY, mouseClickType);
                }
            }
        } else
            for (GuiElement2D element : objects) {
                float x1 = element.getPosition().getX();
                float y1 = element.getPosition().getY();
                float x2 = element.getPosition().getX() + element.getSize().getX();
                float y2 = element.getPosition().getY() + element.getSize().getY();
                IMouseListener mouseListener = element.getMouseListener();
                if (mouseListener != null && mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                    int childMouseX = mouseX - (int) (element.getPosition().getX());
                    int childMouseY = mouseY - (int) (element.getPosition().getY());
                    mouseListener.mouseMovedOrUp(element, childMouseX, childMouseY, mouseClickType);
                    break;
                }
            }
    }

    /**
     * Drags go to the window alone, or else to every element with a listener wherever the cursor
     * is. The relative coordinates can therefore be negative or beyond the element's size.
     */
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
        if (window != null) {
            IMouseListener listener = window.getMouseListener();
            if (listener != null)
                listener.mouseClickMove(window, mouseX - (int) (window.getPosition().getX()), mouseY - (int) (window.getPosition().getY()), lastButtonClicked, timeSinceMouseClick);
        } else
            for (GuiElement2D element : objects) {
                IMouseListener listener = element.getMouseListener();
                if (listener != null) {
                    listener.mouseClickMove(element, mouseX - (int) (element.getPosition().getX()), mouseY - (int) (element.getPosition().getY()), lastButtonClicked, timeSinceMouseClick);
                }
            }
    }

    /**
     * Adds for drawing only; the object gets no input or updates.
     */
    public void addRenderable(Renderable renderObject) {
        this.renderObjects.add(renderObject);
    }

    /**
     * Gives the element the current screen size through setMaxXY and this screen as its frame
     * handler, then registers it for drawing and input. Until validate runs, drawing follows add
     * order.
     */
    public void addElement(GuiElement2D object) {
        object.setMaxXY(field_146294_l, field_146295_m);
        object.setFrameHandler(this);
        this.renderObjects.add(object);
        this.objects.add(object);
    }

    /**
     * Sorts drawables with ComparatorPriorityElement and calls validate on every element; the
     * input list keeps its add order.
     */
    protected final void validate() {
        this.renderObjects.sort(new ComparatorPriorityElement());
        for (GuiElement2D element : this.objects)
            element.validate();
    }

    private int getMouseX() {
        // Scales the last mouse event's x by width over field_71443_c, e.g. 200 * 427 / 854 = 100.
        return Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
    }

    private int getMouseY() {
        // Also flips the axis, since LWJGL counts y from the bottom. With height 240 and
        // field_71440_d 480, event y 0 gives 240 - 0 - 1 = 239.
        return field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
    }


    /**
     * Escape closes the window, or else calls func_71053_j. The same key is then still
     * dispatched below. Without a window, only the first element with a listener
     * gets it, using the last mouse event's position.
     */
    protected void func_73869_a(char symbol, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE)
            if (window != null)
                window.close();
            else
                field_146297_k.field_71439_g.func_71053_j();
        if (window != null) {
            IMouseListener<GuiElement2D> mouseListener = window.getMouseListener();
            if (mouseListener != null) {
                int childMouseX = getMouseX() - (int) (window.getPosition().getX());
                int childMouseY = getMouseY() - (int) (window.getPosition().getY());
                mouseListener.keyTyped(window, childMouseX, childMouseY, symbol, keyCode);
            }
        } else
            for (GuiElement2D element : objects) {
                IMouseListener mouseListener = element.getMouseListener();
                if (mouseListener != null) {
                    // The position comes from the last mouse event, not from the key event.
                    int mouseX = getMouseX();
                    int mouseY = getMouseY();
                    int childMouseX = mouseX - (int) (element.getPosition().getX());
                    int childMouseY = mouseY - (int) (element.getPosition().getY());
                    mouseListener.keyTyped(element, childMouseX, childMouseY, symbol, keyCode);
                    break;
                }
            }
    }

    /**
     * Wheel goes to the window only when the cursor is inside it. Otherwise it goes to the first
     * element under the cursor that has a listener. mWheel is passed on unchanged.
     */
    private void mouseDWheelSpin(int mouseX, int mouseY, int mWheel) {
        if (window != null) {
            float x1 = window.getPosition().getX();
            float y1 = window.getPosition().getY();
            float x2 = window.getPosition().getX() + window.getSize().getX();
            float y2 = window.getPosition().getY() + window.getSize().getY();
            if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                IMouseListener mouseListener = window.getMouseListener();
                if (mouseListener != null) {
                    int childMouseX = mouseX - (int) (window.getPosition().getX());
                    int childMouseY = mouseY - (int) (window.getPosition().getY());
                    mouseListener.mouseDWheelSpin(window, childMouseX, childMouseY, mWheel);
                }


            }
        } else
            for (GuiElement2D element : objects) {
                float x1 = element.getPosition().getX();
                float y1 = element.getPosition().getY();
                float x2 = element.getPosition().getX() + element.getSize().getX();
                float y2 = element.getPosition().getY() + element.getSize().getY();

                if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                    IMouseListener mouseListener = element.getMouseListener();
                    if (mouseListener != null) {
                        int childMouseX = mouseX - (int) (element.getPosition().getX());
                        int childMouseY = mouseY - (int) (element.getPosition().getY());
                        mouseListener.mouseDWheelSpin(element, childMouseX, childMouseY, mWheel);
                        break;
                    }
                }
            }
    }

    @Override
    public void func_146269_k() {

        // Drains the mouse queue, then the keyboard queue. An exception stops the draining for
        // this call and is printed rather than thrown, so unread events wait for the next call.
        try {
            if (Mouse.isCreated())
                while (Mouse.next())
                    this.func_146274_d();

            if (Keyboard.isCreated())
                while (Keyboard.next())
                    this.func_146282_l();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void func_146282_l() {
        // Only presses reach func_73869_a, but func_152348_aa runs for releases too.
        if (Keyboard.getEventKeyState())
            this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        this.field_146297_k.func_152348_aa();
    }

    @Override
    public void func_146274_d() {
        try {
            int mWheel = Mouse.getDWheel();
            // Re-fetches the game instance before its size fields are used below.
            field_146297_k = Minecraft.func_71410_x();
            // Same scaling and y flip as getMouseX and getMouseY.
            int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
            int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;

            if (mWheel != 0) {
                mouseDWheelSpin(mouseX, mouseY, mWheel);
            }
            int button = Mouse.getEventButton();
            if (Mouse.getEventButtonState()) {
                // When field_85185_A is set, field_146298_h counts buttons held. Only the first
                // press is handled, and only the release that brings the count back to 0 reaches
                // func_146286_b.
                if (this.field_146297_k.field_71474_y.field_85185_A && this.field_146298_h++ > 0)
                    return;

                // A press stores the button and the time; a release below sets field_146287_f back
                // to -1.
                this.field_146287_f = button;
                this.field_146288_g = Minecraft.func_71386_F();
                this.func_73864_a(mouseX, mouseY, this.field_146287_f);
            } else if (button == -1) {
                if (this.field_146287_f != -1 && this.field_146288_g > 0L) {
                    long elapsed = Minecraft.func_71386_F() - this.field_146288_g;
                    this.func_146273_a(mouseX, mouseY, this.field_146287_f, elapsed);
                }
            } else if (this.field_146297_k.field_71474_y.field_85185_A && --this.field_146298_h > 0) {
            } else {
                this.field_146287_f = -1;
                this.func_146286_b(mouseX, mouseY, button);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void func_73876_c() {
        // Updates the window first, then every element even while a window is open. An exception
        // skips the rest of this tick and is printed.
        try {
            if (window != null)
                window.update();
            for (GuiElement2D element : objects) {
                element.update();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Final and empty: GuiButton actions are ignored and subclasses cannot override this.
     */
    protected final void func_146284_a(GuiButton button) {
    }
}
