/*
 * A lighter screen base with the same drawable and element lists as GuiElementContainer, but input
 * and drawing use the element lists alone; the window field is only stored and cleared. Contents
 * are built once, on the first sizing. On later resizes, each element is asked to rescale itself
 * by the ratio of new to old size. Clicks, releases and wheel go to the first element under the
 * cursor that has a listener, while drags go to every element with a listener.
 */
package ru.welrovio.api.gui_v2.basic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Mouse;

import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;

public abstract class GuiElementFrame extends GuiScreen implements IFrameHandler {
    private List<Renderable> renderObjects = new ArrayList<>();
    private List<GuiElement2D> objects = new ArrayList<>();
    /**
     * Stored by openWindow and cleared by closeWindow; nothing in this class reads it.
     */
    private GuiElementWindow window;

    protected int rendersDebug;

    @Override
    public void childRenderIncrement() {
        this.rendersDebug++;
    }

    @Override
    public final void closeWindow(GuiElementWindow window, GuiElementWindow.GuiResult result) {
        this.window = null;
    }

    public final void openWindow(GuiElementWindow newWindow) {
        window = newWindow;
    }

    /**
     * Runs func_73866_w_ only when the previous size was 0 by 0. Afterwards the lists are kept and
     * each element gets onWindowResize with the width and height ratios, e.g. going from 427 to
     * 854 wide gives 2.0.
     */
    public void func_146280_a(Minecraft mc, int width, int height) {
        int lastWidth = super.field_146294_l;
        int lastHeight = super.field_146295_m;
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        if (lastWidth == 0 && lastHeight == 0) {
            this.func_73866_w_();
        } else {
            for (GuiElement2D object : this.objects) {
                object.onWindowResize((float) super.field_146294_l / lastWidth, (float) super.field_146295_m / lastHeight);
            }
        }
    }

    /**
     * Final: draws every renderable in list order after the optional background, with no
     * updateRender hook and no GL reset.
     */
    @Override
    public final void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        if (isBlackout())
            this.func_146276_q_();
        for (Renderable renderable : renderObjects)
            renderable.render(partialTicks);
    }


    public abstract void func_73866_w_();

    /**
     * Clears both lists and rebuilds; this is the only rebuild path after the first sizing.
     */
    protected final void reOpen() {
        renderObjects.clear();
        objects.clear();
        func_73866_w_();
    }

    protected boolean isBlackout() {
        return true;
    }

    /**
     * The first element under the cursor with a listener gets onClick; there is no miss-click or
     * double-click handling here. Edges are inclusive.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseClickType) {
        for (GuiElement2D element : objects) {
            float x1 = element.getPosition().getX();
            float y1 = element.getPosition().getY();
            float x2 = element.getPosition().getX() + element.getSize().getX();
            float y2 = element.getPosition().getY() + element.getSize().getY();
            if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                IMouseListener<GuiElement2D> mouseListener = element.getMouseListener();
                if (mouseListener != null) {
                    int childMouseX = mouseX - (int) (element.getPosition().getX());
                    int childMouseY = mouseY - (int) (element.getPosition().getY());
                    mouseListener.onClick(element, childMouseX, childMouseY, mouseClickType);
                    break;
                }
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int mouseClickType) {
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
                    mouseListener.mouseMovedOrUp(element, childMouseX, childMouseY, mouseClickType);
                    break;
                }
            }
        }
    }

    /**
     * Every element with a listener gets the drag wherever the cursor is, with coordinates
     * relative to that element.
     */
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
        for (GuiElement2D element : objects) {
            IMouseListener listener = element.getMouseListener();
            if (listener != null)
                listener.mouseClickMove(element, mouseX - (int) (element.getPosition().getX()), mouseY - (int) (element.getPosition().getY()), lastButtonClicked, timeSinceMouseClick);
        }
    }

    /**
     * Wraps a callback as a Renderable with priority 0, so its place after validate depends on
     * ComparatorPriorityElement.
     */
    public void addRenderable(Consumer<Float> render) {
        this.addRenderable(new Renderable() {
            @Override
            public void render(float v) {
                render.accept(v);
            }

            @Override
            public byte getPriorityRender() {
                return 0;
            }
        });
    }

    public void addRenderable(Renderable renderObject) {
        this.renderObjects.add(renderObject);
    }

    /**
     * Sets the bounds to the current screen size; no frame handler is assigned here.
     */
    public void addElement(GuiElement2D object) {
        object.setMaxXY(field_146294_l, field_146295_m);
        this.renderObjects.add(object);
        this.objects.add(object);
    }

    /**
     * Sorts drawables by priority and validates each element; the input list keeps add order.
     */
    public final void validate() {
        this.renderObjects.sort(new ComparatorPriorityElement());
        for (GuiElement2D element : this.objects) {
            element.validate();
        }
    }

    protected void mouseDWheelSpin(int mouseX, int mouseY, int mWheel) {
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
    public void func_146274_d() {
        // Handles the wheel itself, then leaves presses, drags and releases to GuiScreen's own
        // handling.
        int mWheel = Mouse.getDWheel();
        // Same scaling and y flip as GuiElementContainer.
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        if (mWheel != 0) {
            mouseDWheelSpin(mouseX, mouseY, mWheel);
        }
        super.func_146274_d();
    }

    @Override
    public void func_73876_c() {
        // Updates elements only; the window gets no update here.
        for (GuiElement2D element : objects) {
            element.update();
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Final and empty: GuiButton actions are ignored.
     */
    protected final void func_146284_a(GuiButton button) {
    }
}
