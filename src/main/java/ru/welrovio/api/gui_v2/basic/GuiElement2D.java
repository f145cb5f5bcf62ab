/*
 * Holds the tree a GUI is built from. Each node keeps its set bounds, interpolated drawn bounds, a
 * parent link and children, and update, render, resize and add all recurse through the tree. add
 * copies the parent's offset and frame handler onto the child, and render then rewrites each
 * child's offset to the parent's drawn corner every frame. Bounded elements push clip boxes onto
 * one static stack, which nested renders intersect, and subclasses draw through the protected
 * Tessellator and GL11 helpers in GUI units.
 */
package ru.welrovio.api.gui_v2.basic;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationVec2f;
import ru.welrovio.api.physics.Vec2f;

/**
 * Base of every element, panel and window. Position and size are relative to the parent's
 * top-left corner; getPosition and getSize give the values set last, while drawing uses
 * getRenderPosition and getRenderSize, which follow them through an interpolation updated each
 * tick. The offset is the parent's corner on screen, so an element draws at offset + position.
 * Children keep the order they were added in until validate sorts them by render priority.
 */
public abstract class GuiElement2D implements Renderable {

    /**
     * Scissor boxes of the bounded elements being drawn, innermost last, in display pixels.
     */
    private static final Deque<int[]> SCISSORS = new ArrayDeque<>();

    /**
     * The z of every vertex the draw helpers emit; 0 unless a subclass sets it.
     */
    protected float zLevel;

    /**
     * The getters return these objects themselves, so changing them through a getter moves the
     * element without touching the drawn interpolation or the primary bounds.
     */
    private final Vec2f position = new Vec2f();
    private final Vec2f size = new Vec2f();
    /**
     * Set once by add, then overwritten each time the parent renders.
     */
    private final Vec2f offset = new Vec2f();
    private final InterpolationVec2f renderPosition = new InterpolationVec2f(new Vec2f());
    private final InterpolationVec2f renderSize = new InterpolationVec2f(new Vec2f());
    /**
     * Bounds to come back to: set by setBounds and saveBounds, moved by move(..., true).
     */
    private Rectangle primaryBounds = new Rectangle(0, 0, 0, 0);
    /**
     * Area a move keeps the element in (0 by 0 means none); a screen sets its own size here.
     */
    private float maxX, maxY;

    /**
     * add appends to it, and validate reorders it by priority.
     */
    private final List<GuiElement2D> children = new ArrayList<>();
    /**
     * Set only in add.
     */
    private GuiElement2D parent;
    /**
     * Used only in add, so a new layout does not re-place existing children.
     */
    private Layout layout;
    /**
     * Null keeps getChildFromCoords from ever returning this element.
     */
    private IMouseListener mouseListener;
    private IFrameHandler frameHandler;
    /**
     * Only stored here; nothing in this class draws it.
     */
    private Color background;
    /**
     * Children are clipped to this element's box while drawn.
     */
    private boolean bounded;

    /**
     * The drawn values start at the zero position and size, with nothing to glide from.
     */
    public GuiElement2D() {
        renderPosition.setCurrentFutureLastValue(position.clone());
        renderSize.setCurrentFutureLastValue(size.clone());
    }

    public abstract void renderElement(float partialTicks);

    public abstract String getTypeName();

    /**
     * Called once per tick after the interpolations advance and before the children update.
     */
    protected void updateElement() {
    }

    public Vec2f getPosition() {
        return position;
    }

    public Vec2f getSize() {
        return size;
    }

    public Vec2f getOffset() {
        return offset;
    }

    public Vec2f getRenderPosition(float partialTicks) {
        return renderPosition.getInterpolatedValue(partialTicks);
    }

    public Vec2f getRenderSize(float partialTicks) {
        return renderSize.getInterpolatedValue(partialTicks);
    }

    public Rectangle getPrimaryBounds() {
        return primaryBounds;
    }

    /**
     * Places the element at once; the other bounds setters all end here, so a subclass that
     * adjusts its bounds overrides only this one.
     */
    public void setBounds(Rectangle bounds) {
        // Jumps straight there: primaryBounds is reset and the drawn values snap. The setMaxXY
        // area and the parent's onChildResize are not applied here.
        position.set(bounds.getX(), bounds.getY());
        size.set(bounds.getWidth(), bounds.getHeight());
        primaryBounds = new Rectangle(position, size);
        renderPosition.setCurrentFutureLastValue(position.clone());
        renderSize.setCurrentFutureLastValue(size.clone());
    }

    public void setBounds(float x, float y, float width, float height) {
        setBounds(new Rectangle(x, y, width, height));
    }

    /**
     * Bounds from the top-left corner (x1, y1) to the bottom-right corner (x2, y2).
     */
    public void setRectBounds(float x1, float y1, float x2, float y2) {
        // Example: (10, 20, 50, 60) gives x 10, y 20, width 40, height 40; if x2 is less than x1
        // the width goes negative as is.
        setBounds(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    /**
     * Bounds of the given size centred on (centerX, centerY).
     */
    public void setCenteredBounds(float centerX, float centerY, float width, float height) {
        // Example: centre (100, 50) with size 40 by 20 puts the corner at (80, 40).
        setBounds(new Rectangle(centerX - width / 2, centerY - height / 2, width, height));
    }

    /**
     * Setting both to 0 turns the limit off.
     */
    public void setMaxXY(float maxX, float maxY) {
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Moves the top-left corner to (x, y), kept inside the area set by setMaxXY. smooth lets the
     * drawing glide there over the next ticks instead of jumping; primary also moves the primary
     * bounds.
     */
    public void move(float x, float y, boolean smooth, boolean primary) {
        // If either limit is positive, both axes are clamped. Example: maxX 200, maxY 0, size 50
        // by 30, move(180, 40) gives x 150 and y max(0, min(40, -30)) = 0. An element larger than
        // the area ends up at 0.
        if (maxX > 0 || maxY > 0) {
            x = Math.max(0, Math.min(x, maxX - size.getX()));
            y = Math.max(0, Math.min(y, maxY - size.getY()));
        }
        position.set(x, y);
        // smooth only sets the target; update then carries the drawn position there.
        if (smooth)
            renderPosition.setFutureValue(position.clone());
        else
            renderPosition.setCurrentFutureLastValue(position.clone());
        // Only the corner of the primary bounds moves; their size stays.
        if (primary)
            primaryBounds = new Rectangle(x, y, primaryBounds.getWidth(), primaryBounds.getHeight());
    }

    /**
     * Sets the size, gliding to it when smooth, and tells the parent through onChildResize.
     */
    public void resize(float width, float height, boolean smooth) {
        // The size is not limited by the setMaxXY area and is not written into the primary bounds.
        size.set(width, height);
        if (smooth)
            renderSize.setFutureValue(size.clone());
        else
            renderSize.setCurrentFutureLastValue(size.clone());
        // The parent gets the current set position with the new size; the base onChildResize does
        // nothing.
        if (parent != null)
            parent.onChildResize(position.getX(), position.getY(), width, height);
    }

    public void saveBounds() {
        // Stores the set values, not the drawn ones.
        primaryBounds = new Rectangle(position, size);
    }

    public void restoreBounds() {
        // Both steps glide and leave the primary bounds alone, and move's clamp still applies.
        move(primaryBounds.getX(), primaryBounds.getY(), true, false);
        resize(primaryBounds.getWidth(), primaryBounds.getHeight(), true);
    }

    /**
     * Scales position and, as getResizableType says, size by the ratio of the new screen size to
     * the old one; children follow.
     */
    public void onWindowResize(float scaleX, float scaleY) {
        float width = size.getX();
        float height = size.getY();
        switch (getResizableType()) {
            case QUAD:
                // Example: scaleX 2 and scaleY 1.5 scale both sides by 1.5, so 100 by 40 becomes
                // 150 by 60.
                float scale = Math.min(scaleX, scaleY);
                width *= scale;
                height *= scale;
                break;
            case NORMAL:
                width *= scaleX;
                height *= scaleY;
                break;
            case X:
                width *= scaleX;
                break;
            case Y:
                height *= scaleY;
                break;
            default:
                break;
        }
        // The area is scaled by its own ratios so it keeps matching the screen.
        maxX *= scaleX;
        maxY *= scaleY;
        // The position scales by both ratios whatever the resizable type. move clamps with the old
        // size, because resize comes after it.
        move(position.getX() * scaleX, position.getY() * scaleY, true, false);
        resize(width, height, true);
        // Each child scales its own relative position and size by the same ratios.
        for (GuiElement2D child : children)
            child.onWindowResize(scaleX, scaleY);
    }

    /**
     * QUAD keeps the proportions (both sides by the smaller ratio), NORMAL scales each side by its
     * ratio, X and Y only that side, NONE keeps the size.
     */
    protected ResizableType getResizableType() {
        return ResizableType.QUAD;
    }

    protected void onChildResize(float childX, float childY, float childSizeX, float childSizeY) {
    }

    /**
     * Adds a child: with a layout set, the layout places it first. Ignored when canAdd refuses it.
     */
    public void add(GuiElement2D child) {
        // A refused child is left untouched.
        if (!canAdd(child))
            return;
        if (layout != null)
            child.setBounds(layout.getBoundsNextElement(new Rectangle(child.position, child.size), child, this));
        // onAddElement runs before parent is assigned, so the child's parent link does not yet
        // point here during that call.
        child.onAddElement(this);
        child.parent = this;
        // Built from this element's set position, not the drawn one; the first render of this
        // element replaces it.
        child.offset.set(offset.getX() + position.getX(), offset.getY() + position.getY());
        // Overwrites the child's own handler for its whole subtree, with null if this element has
        // none.
        child.setFrameHandler(frameHandler);
        children.add(child);
        postElementAdd(child);
    }

    protected boolean canAdd(GuiElement2D element) {
        return true;
    }

    /**
     * Called on the child before it joins parent's children.
     */
    protected void onAddElement(GuiElement2D parent) {
    }

    /**
     * Called on the parent after element joined its children.
     */
    protected void postElementAdd(GuiElement2D element) {
    }

    /**
     * The live list: changes to it act on this element.
     */
    public List<GuiElement2D> getChildren() {
        return children;
    }

    /**
     * The first child in list order that has a mouse listener and whose box holds the point given
     * relative to this element, as the container picks its elements; edges count as inside. Null
     * when none does.
     */
    public GuiElement2D getChildFromCoords(int x, int y) {
        // Compares against set positions with inclusive edges: a child at x 10 with width 20
        // catches x from 10 to 30. After validate, the first match is the lowest-priority child,
        // which is drawn underneath.
        for (GuiElement2D child : children) {
            Vec2f pos = child.position;
            if (child.mouseListener != null && x >= pos.getX() && x <= pos.getX() + child.size.getX()
                    && y >= pos.getY() && y <= pos.getY() + child.size.getY())
                return child;
        }
        return null;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public IMouseListener getMouseListener() {
        return mouseListener;
    }

    public void setMouseListener(IMouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    public void setMouseListener(IMouseClicker listener) {
        setMouseListener((IMouseListener) listener);
    }

    /**
     * Lambda form: the consumer gets the button of each click on this element.
     */
    public void setMouseListener(Consumer<Integer> onClick) {
        setMouseListener(new IMouseClicker<GuiElement2D>(onClick));
    }

    public void setFrameHandler(IFrameHandler frameHandler) {
        // Reaches the current subtree; children added later get the handler through add.
        this.frameHandler = frameHandler;
        for (GuiElement2D child : children)
            child.setFrameHandler(frameHandler);
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getBackground() {
        return background;
    }

    public void setBounded(boolean bounded) {
        this.bounded = bounded;
    }

    /**
     * An invisible element is skipped with its children when drawing.
     */
    public boolean isVisible() {
        return true;
    }

    @Override
    public byte getPriorityRender() {
        return 0;
    }

    /**
     * Sorts the children by render priority (stable, so equal ones keep their order), then
     * validates them.
     */
    public void validate() {
        // Recurses, so one call on the root sorts the whole tree.
        children.sort(new ComparatorPriorityElement());
        for (GuiElement2D child : children)
            child.validate();
    }

    /**
     * One tick: the drawn position and size move on, then updateElement, then the children.
     */
    public void update() {
        // The interpolations advance first, so updateElement sees this tick's drawn values.
        renderPosition.update();
        renderSize.update();
        updateElement();
        // The size is read on every pass, so children added during update are updated in the same
        // pass without a concurrent-modification error.
        for (int i = 0; i < children.size(); i++)
            children.get(i).update();
    }

    /**
     * Draws this element, then its children with their offset set to this element's drawn corner.
     */
    @Override
    public void render(float partialTicks) {
        if (!isVisible())
            return;
        // Counted once for each visible element drawn, before it draws.
        if (frameHandler != null)
            frameHandler.childRenderIncrement();
        renderElement(partialTicks);
        // A childless element returns before prepareChildRender, so it sets no clip even when
        // bounded.
        if (children.isEmpty())
            return;
        // Children follow this element's glide, because the origin uses the drawn position.
        Vec2f origin = offset.addn(getRenderPosition(partialTicks));
        prepareChildRender(partialTicks);
        for (int i = 0; i < children.size(); i++) {
            GuiElement2D child = children.get(i);
            child.offset.set(origin.getX(), origin.getY());
            child.render(partialTicks);
        }
        endChildRender(partialTicks);
    }

    /**
     * A bounded element starts clipping here to its box, within any clip already active.
     */
    protected void prepareChildRender(float partialTicks) {
        if (!bounded)
            return;
        Minecraft mc = Minecraft.func_71410_x();
        // The int from ScaledResolution's func_78325_e multiplies GUI units into pixels.
        int scale = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d).func_78325_e();
        Vec2f pos = offset.addn(getRenderPosition(partialTicks));
        Vec2f end = pos.addn(getRenderSize(partialTicks));
        int x1 = (int) (pos.getX() * scale), x2 = (int) (end.getX() * scale);
        // The scissor origin is the bottom-left corner, so y is flipped against field_71440_d.
        // Example: height 480, scale 2, box top 10 and bottom 50 give y1 380 and y2 460.
        int y1 = mc.field_71440_d - (int) (end.getY() * scale), y2 = mc.field_71440_d - (int) (pos.getY() * scale);
        // Intersecting with the enclosing box keeps a nested clip from reaching past its
        // ancestors.
        int[] outer = SCISSORS.peekLast();
        if (outer != null) {
            x1 = Math.max(x1, outer[0]);
            y1 = Math.max(y1, outer[1]);
            x2 = Math.min(x2, outer[2]);
            y2 = Math.min(y2, outer[3]);
        }
        // Max stops an empty intersection from producing a negative width or height, which
        // glScissor rejects.
        int[] box = {x1, y1, Math.max(x1, x2), Math.max(y1, y2)};
        SCISSORS.addLast(box);
        scissor(box);
    }

    /**
     * Ends the clip prepareChildRender started, going back to the enclosing one if any.
     */
    protected void endChildRender(float partialTicks) {
        if (!bounded)
            return;
        // Pops this element's box and restores the enclosing one, or turns clipping off. bounded
        // must not change between prepareChildRender and this call, or the stack loses its
        // balance.
        SCISSORS.pollLast();
        int[] outer = SCISSORS.peekLast();
        if (outer == null)
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        else
            scissor(outer);
    }

    private static void scissor(int[] box) {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // Boxes are stored as corners; GL needs width and height.
        GL11.glScissor(box[0], box[1], box[2] - box[0], box[3] - box[1]);
    }

    protected void drawRect(float x1, float y1, float x2, float y2, Color color) {
        drawRect(x1, y1, x2, y2, color.getRGB());
    }

    /**
     * color is ARGB, as Color.getRGB gives it.
     */
    protected void drawRect(float x1, float y1, float x2, float y2, int color) {
        // Example: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.5; >>> keeps
        // the top byte from going negative.
        drawRect(x1, y1, x2, y2, (color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, (color >>> 24) / 255F);
    }

    /**
     * Fills the box between the two corners (in either order) with one colour, blended by alpha.
     */
    protected void drawRect(float x1, float y1, float x2, float y2, float red, float green, float blue, float alpha) {
        // Ordering the corners lets callers pass them either way round.
        float left = Math.min(x1, x2), right = Math.max(x1, x2);
        float top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        Tessellator tessellator = Tessellator.field_78398_a;
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(red, green, blue, alpha);
        tessellator.func_78382_b();
        tessellator.func_78377_a(left, bottom, zLevel);
        tessellator.func_78377_a(right, bottom, zLevel);
        tessellator.func_78377_a(right, top, zLevel);
        tessellator.func_78377_a(left, top, zLevel);
        tessellator.func_78381_a();
        // Texturing and a white colour are restored afterwards; blending stays on.
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1, 1, 1, 1);
    }

    /**
     * Fills the box with a vertical gradient from colorTop to colorBottom (both ARGB).
     */
    protected void drawGradientRect(float x1, float y1, float x2, float y2, int colorTop, int colorBottom) {
        Tessellator tessellator = Tessellator.field_78398_a;
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        tessellator.func_78382_b();
        // The top colour goes on the two top vertices and the bottom colour on the two bottom
        // ones, so the fill blends between them.
        color(tessellator, colorTop);
        tessellator.func_78377_a(x2, y1, zLevel);
        tessellator.func_78377_a(x1, y1, zLevel);
        color(tessellator, colorBottom);
        tessellator.func_78377_a(x1, y2, zLevel);
        tessellator.func_78377_a(x2, y2, zLevel);
        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    private static void color(Tessellator tessellator, int argb) {
        tessellator.func_78369_a((argb >> 16 & 255) / 255F, (argb >> 8 & 255) / 255F, (argb & 255) / 255F, (argb >>> 24) / 255F);
    }

    /**
     * Draws the region (u, v, uWidth, vHeight) of a texture tileWidth by tileHeight big, stretched
     * over width by height at (x, y), with the texture bound.
     */
    protected void drawScaledCustomSizeModalRect(float x, float y, float u, float v, float uWidth, float vHeight, float width, float height, float tileWidth, float tileHeight) {
        // UVs are scaled into 0 to 1. Example: u 16, uWidth 16, tileWidth 256 give 0.0625 to
        // 0.125.
        float fu = 1.0F / tileWidth, fv = 1.0F / tileHeight;
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(x, y + height, zLevel, u * fu, (v + vHeight) * fv);
        tessellator.func_78374_a(x + width, y + height, zLevel, (u + uWidth) * fu, (v + vHeight) * fv);
        tessellator.func_78374_a(x + width, y, zLevel, (u + uWidth) * fu, v * fv);
        tessellator.func_78374_a(x, y, zLevel, u * fu, v * fv);
        tessellator.func_78381_a();
    }

    /**
     * Draws the width by height region at (u, v) of a 256 by 256 texture, with the texture bound.
     */
    protected void drawTexturedModalRect(float x, float y, float u, float v, float width, float height) {
        // The region size doubles as the drawn size, so texels map one to one.
        drawScaledCustomSizeModalRect(x, y, u, v, width, height, width, height, 256, 256);
    }

    protected void drawHorizontalLine(float x1, float x2, float y, int color) {
        // The +1 covers the last pixel: from 10 to 20 at y 5 fills 10 to 21 across and 5 to 6
        // down.
        drawRect(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    protected void drawVerticalLine(float x, float y1, float y2, int color) {
        drawRect(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    /**
     * Text with a shadow, its top-left corner at (x, y).
     */
    protected void drawString(FontRenderer fontRenderer, String text, float x, float y, int color) {
        SmoothFontRenderer.drawString(fontRenderer, text, x, y, color, true);
    }

    /**
     * Text with a shadow, centred horizontally on x.
     */
    protected void drawCenteredString(FontRenderer fontRenderer, String text, float x, float y, int color) {
        // Starts half the func_78256_a width to the left: text 40 wide at x 100 begins at 80.
        drawString(fontRenderer, text, x - fontRenderer.func_78256_a(text) / 2F, y, color);
    }

    @Override
    public String toString() {
        return getTypeName() + " " + new Rectangle(position, size);
    }
}
