/*
 * Groups GuiElementSlot children in a panel, reads and writes their stacks by child index, and
 * lets one chosen slot be dragged with the mouse. SLOT_TARGET_LISTENER only acts once
 * setSlotTarget has supplied a target.
 */
package ru.welrovio.api.gui_v2.basic.elements.slot;

import net.minecraft.item.ItemStack;

import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;

public class GuiElementSlotSystem extends GuiElementPanel {

    private GuiElementSlot slotTarget;

    public static final IMouseListener SLOT_TARGET_LISTENER = new IMouseListener<GuiElementSlotSystem>() {

        @Override
        public void mouseClickMove(GuiElementSlotSystem element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
            if (element.slotTarget == null)
                return;
            float w = element.getSize().getX();
            float h = element.getSize().getY();

            // Accepts drags up to half the panel's size past each edge, measured from 0 as
            // panel-relative coordinates: with w = 100 the x range is -50 to 150. The target is
            // moved so its centre sits under the cursor.
            if (mouseX >= 0.0f - w * 0.5f && mouseX <= w + w * 0.5f && mouseY >= 0.0f - h * 0.5f && mouseY <= h + h * 0.5f)
                element.slotTarget.move(mouseX - element.slotTarget.getSize().getX() / 2f, mouseY - element.slotTarget.getSize().getY() / 2f, true, false);
        }
    };

    public void setSlotTarget(GuiElementSlot slotTarget) {
        this.slotTarget = slotTarget;
    }

    /**
     * Returns null when id is outside the children; the child at id must be a GuiElementSlot or
     * the cast throws.
     */
    public ItemStack getStack(int id) {
        for (int i = 0; i < getChildren().size(); i++) {
            if (i == id)
                return ((GuiElementSlot) getChildren().get(i)).getStack();
        }
        return null;
    }

    /**
     * Out-of-range ids are ignored without error.
     */
    public void setStack(int id, ItemStack stack) {
        for (int i = 0; i < getChildren().size(); i++) {
            if (i == id)
                ((GuiElementSlot) getChildren().get(i)).setStack(stack);
        }
    }

    @Override
    public String getTypeName() {
        return "slot system";
    }
}
