/*
 * A panel with a textured title bar along its top edge that can be dragged with the mouse.
 * CHILD_MOVABLE_LISTENER starts a drag when a drag event lands inside the bar within 1250 ms of
 * the press, and stores the grab x in xMove. While isMove is set, later drag events move the panel
 * so the grab point follows the cursor. A move or release event clears isMove. Drags that start
 * outside the bar are passed to CHILD_LISTENER.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.util.ResourceLocation;

import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.SmoothFontRenderer;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementMovablePanel extends GuiElementPanel
{
    public static final IMouseListener CHILD_MOVABLE_LISTENER = new IMouseListener<GuiElementMovablePanel> () {

        @Override
        public void onClick(GuiElementMovablePanel element, int mouseX, int mouseY, int mouseTypeClick) {
            super.onClick(element, mouseX, mouseY, mouseTypeClick);
        }

        @Override
        public void mouseMovedOrUp(GuiElementMovablePanel element, int mouseX, int mouseY, int mouseClickType) {
            // Any move or release ends a drag, then the default handling runs.
            if (element.isMove) {
                element.isMove = false;
            }
            super.mouseMovedOrUp(element, mouseX, mouseY, mouseClickType);
        }

        @Override
        public void mouseClickMove(GuiElementMovablePanel element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
            if(!element.isMove) {
                float w = element.getSize().getX();
                // Local coordinates: inside the panel width and within the bar's height. Example:
                // width 300 gives a bar height of min(15, 10) = 10.
                if(mouseX >= 0 && mouseX <= w && mouseY >= 0 && mouseY <= element.getHeightBar() && timeSinceMouseClick <= 1250) {
                    element.isMove = true;
                    element.xMove = mouseX;
                } else {
                    CHILD_LISTENER.mouseClickMove(element, mouseX, mouseY, lastButtonClicked, timeSinceMouseClick);
                }
            } else {
                // Adding the local mouse position to the panel position gives parent coordinates.
                // Example: panel at (100, 50), xMove 30 and mouse at (40, 5) give px 140 and py
                // 55. The move targets (110, 50): x keeps the grab offset, while y centres the bar
                // on the cursor.
                float px = element.getPosition().getX() + mouseX;
                float py = element.getPosition().getY() + mouseY;

                element.move( px-element.xMove, py - element.getHeightBar() / 2, true, false);
            }
        }
    };
    /**
     * True only between a drag that begins in the bar and the next move or release event.
     */
    protected boolean isMove = false;
    protected float xMove = 0;
    private ITextureObject texture = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/bar_movable_panel.png"));
    private String title = "";

    public void setBarTexture(ITextureObject texture) {
        this.texture = texture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected float getHeightBar() {
        // Bar height is 5% of the panel width, capped at 10 pixels.
        return Math.min(this.getSize().getX()*0.05f, 10);
    }

    @Override
    public void renderElement(float partialTicks) {
        Vec2f renderPos = this.getRenderPosition(partialTicks);
        Vec2f renderSize = this.getRenderSize(partialTicks);
        float x = this.getOffset().getX() + renderPos.getX();
        float y = this.getOffset().getY() + renderPos.getY();
        float w = renderSize.getX();
        // The panel body is drawn first, so the bar texture and title are drawn over it.
        super.renderElement(partialTicks);
        TextureUtil.bindTexture(texture);
        this.drawTexturedModalRect(x, y, 0, 0, w, getHeightBar());
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        if(!title.isEmpty()) {
            // Centres the title over the bar using the font's measured width.
            SmoothFontRenderer.drawString(fr, title, x+(w/2)-(fr.func_78256_a(title)/2), y, 10066329, false);
        }
    }

    @Override
    public String getTypeName() {
        return "movable panel";
    }

    @Override
    public byte getPriorityRender() {
        // Returns the largest value a byte can hold as this panel's render priority.
        return Byte.MAX_VALUE;
    }
}
