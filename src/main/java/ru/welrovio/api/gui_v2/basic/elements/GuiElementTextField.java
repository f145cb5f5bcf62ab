/*
 * Keeps a single-line editable label. Typing, Backspace, Left and Right (which extend a selection
 * while GuiContainer.func_146272_n() is true), Home, End, and Ctrl+C, Ctrl+V and Ctrl+A all edit
 * the text through setLabelText. setLabelText enforces maxLength and moves the caret to the end,
 * so editing methods save the caret, call it, and then restore the caret. While the text is empty,
 * defaultText is drawn in light gray when unfocused and, with auto-scaling on, sets the width.
 * renderElement draws the text, a white band between endCursorIndex and cursorIndex, and a
 * blinking caret when focused.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.Focusable;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.physics.Vec2f;

/**
 * Single-line text field. cursorIndex is the caret, and endCursorIndex is the other end
 * of the selection while textSelected is set. defaultText is a placeholder. setLabelText rejects text
 * of length maxLength or more, so the default allows at most 17 characters.
 */
public class GuiElementTextField extends GuiElementLabel implements Focusable {

    private boolean focus;
    private boolean textSelected;
    private String defaultText;
    private int maxLength = 18;

    private int cursorIndex;
    /**
     * Stays -1 until Ctrl+A or a selecting arrow press sets it.
     */
    private int endCursorIndex = -1;

    /**
     * Shared by every field; the field to act on arrives as element. Only keyTyped is overridden
     * here.
     */
    public static IMouseListener<GuiElementTextField> TEXT_FIELD_LISTENER = Focusable.Listeners.addFocusToListener(new IMouseListener<GuiElementTextField>() {
        @Override
        public void keyTyped(GuiElementTextField element, int mouseX, int mouseY, char symbol, int key) {

            if (!element.hasFocus()) {
                return;
            }

            if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_C) {
                if (element.textSelected) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit()
                            .getSystemClipboard();
                    // The two selecting arrow keys and Ctrl+A only ever move endCursorIndex down
                    // or cursorIndex up from a shared anchor, so endCursorIndex stays at or below
                    // cursorIndex for this slice.
                    StringSelection ss = new StringSelection(element.getLabelText().substring(element.endCursorIndex, element.cursorIndex));
                    clipboard.setContents(ss, null);
                    return;
                }
            } else if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_V) {

                if (element.textSelected) {
                    StringBuilder builder = new StringBuilder(element.getLabelText());
                    builder.delete(element.endCursorIndex, element.cursorIndex);
                    // setLabelText moves the caret to the end of the text, so it is put back at the
                    // start of the removed selection, where the paste goes.
                    element.setLabelText(builder.toString());
                    element.cursorIndex = element.endCursorIndex;
                    element.textSelected = false;
                }

                Clipboard clipboard = Toolkit.getDefaultToolkit()
                        .getSystemClipboard();
                // Stays empty if reading the clipboard throws, after the stack trace is printed.
                String data = "";
                try {
                    data = (String) clipboard.getData(DataFlavor.stringFlavor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StringBuilder builder = new StringBuilder(element.getLabelText());
                // If the result has maxLength characters or more, setLabelText ignores it, and
                // both the text and the caret stay as they were.
                builder.insert(element.cursorIndex, data);
                element.setLabelText(builder.toString());
                return;
            } else if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_A) {
                // Selects the whole text, with endCursorIndex at 0 and the caret at the end.
                element.endCursorIndex = 0;
                element.cursorIndex = element.getLabelText().length();
                element.textSelected = true;
                return;
            }

            if (key == Keyboard.KEY_LEFT) {
                if (GuiContainer.func_146272_n()) {
                    // On the first selecting press, the selection is anchored at the caret. Each
                    // press then moves endCursorIndex one left, not below 0, while the caret stays
                    // put.
                    if (!element.textSelected) {
                        element.endCursorIndex = element.cursorIndex;
                    }
                    element.textSelected = true;
                    element.endCursorIndex = Math.max(0, element.endCursorIndex - 1);
                    System.out.println(element.endCursorIndex);
                } else {
                    if (element.textSelected) {
                        // A plain Left with a selection collapses it to the endCursorIndex side,
                        // clamped into the text, without stepping further.
                        element.cursorIndex = element.endCursorIndex;
                        element.textSelected = false;
                        element.cursorIndex = Math.max(0, Math.min(element.getLabelText().length(), element.cursorIndex));
                        return;
                    }
                    element.textSelected = false;
                    element.cursorIndex = Math.max(0, element.cursorIndex - 1);
                }
            } else if (key == Keyboard.KEY_RIGHT) {
                if (GuiContainer.func_146272_n()) {
                    // Anchors a new selection at the caret. The caret then advances below, so
                    // Right extends through cursorIndex rather than endCursorIndex.
                    if (!element.textSelected) {
                        element.endCursorIndex = element.cursorIndex;
                    }
                    element.textSelected = true;
                } else {
                    if (element.textSelected) {
                        // A plain Right with a selection only clears it, leaving the caret where
                        // it was, clamped into the text.
                        element.textSelected = false;
                        element.cursorIndex = Math.max(0, Math.min(element.getLabelText().length(), element.cursorIndex));
                        return;
                    }
                    element.textSelected = false;
                }
                // Moves the caret one right, capped at the text length. Example: "ab" with caret 2
                // stays at 2.
                element.cursorIndex = Math.min(element.getLabelText().length(), element.cursorIndex + 1);
            } else if (key == Keyboard.KEY_HOME) {
                // Home and End move only the caret and leave the selection flag as it is.
                element.cursorIndex = 0;
            } else if (key == Keyboard.KEY_END) {
                element.cursorIndex = element.getLabelText().length();
            }


            // Backspace removes a selection, or else one character before the caret.
            if (key == Keyboard.KEY_BACK) {
                if (element.textSelected) {
                    element.deleteSelected();
                } else {
                    // Removes the single character before the caret; at caret 0, delete does
                    // nothing.
                    element.delete(element.cursorIndex, 1);
                }
            } else if (ChatAllowedCharacters.func_71566_a(symbol)) {
                // Typing replaces any selection, since deleteSelected does nothing when none is
                // active. The character then goes in at the caret.
                element.deleteSelected();
                element.insertString(Character.toString(symbol));
            }
        }
    });

    public boolean isTextSelected() {
        return textSelected;
    }

    public int getEndCursorIndex() {
        return endCursorIndex;
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    /**
     * Removes the characters between endCursorIndex and cursorIndex, whichever comes
     * first, then puts the caret where they were.
     */
    private void deleteSelected() {

        if (textSelected) {
            textSelected = false;
            int savedCursor = Math.min(this.endCursorIndex, this.cursorIndex);

            StringBuilder builder = new StringBuilder(this.getLabelText());
            builder.delete(savedCursor, Math.max(this.endCursorIndex, this.cursorIndex));
            // setLabelText resets the caret to the end, so the saved start is written back
            // afterwards.
            this.setLabelText(builder.toString());

            cursorIndex = savedCursor;
        }

    }

    /**
     * The label starts empty with auto-scaling off; str becomes the placeholder shown while the
     * text is empty.
     */
    public GuiElementTextField(String str) {
        super("");
        this.setAutoScalable(false);
        this.defaultText = str;
    }

    /**
     * Stored as given with no range check, although renderElement takes substrings up to these
     * indices.
     */
    public void setCursorIndex(int cursorIndex) {
        this.cursorIndex = cursorIndex;
    }

    public void setEndCursorIndex(int endCursorIndex) {
        this.endCursorIndex = endCursorIndex;
    }

    public void setTextSelected(boolean textSelected) {
        this.textSelected = textSelected;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * With auto-scaling on, the width is the font width of the placeholder while the text is empty
     * and the placeholder is non-empty, and otherwise the width of the text, with 10 as the
     * minimum.
     */
    @Override
    public void setBounds(Rectangle rectangle) {
        if (isAutoScalable()) {
            boolean defText = this.getLabelText().isEmpty() && this.defaultText != null && !this.defaultText.isEmpty();
            if (defText && this.getLabelText().length() <= this.defaultText.length()) {
                rectangle.setWidth(Math.max(Minecraft.func_71410_x().field_71466_p.func_78256_a(this.defaultText), 10));
            } else {
                rectangle.setWidth(Math.max(Minecraft.func_71410_x().field_71466_p.func_78256_a(this.getLabelText()), 10));
            }
        }
        super.setBounds(rectangle);
    }

    @Override
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    @Override
    public boolean hasFocus() {
        return focus;
    }

    /**
     * Goes through setLabelText, so the caret ends at the end of the text and an over-long result
     * is dropped.
     */
    public void addText(String labelText) {
        this.setLabelText(this.getLabelText().concat(labelText));
    }

    /**
     * Set to defaultText when the text becomes empty under auto-scaling, and cleared by the next
     * non-empty setLabelText.
     */
    private transient String last = "";

    /**
     * Removes the length characters ending at index and moves the caret back by length, restoring
     * it after setLabelText. Example: "abc" with index 2 and length 1 gives "ac" with the caret at
     * 1. Nothing changes when index - length is negative.
     */
    public void delete(int index, int length) {
        StringBuilder str = new StringBuilder(this.getLabelText());
        if (index - length < 0) {
            return;
        }
        str.delete(index - length, index);
        this.cursorIndex -= length;
        int savedCursor = this.cursorIndex;
        this.setLabelText(str.toString());

        cursorIndex = savedCursor;
        this.cursorIndex = Math.max(0, this.cursorIndex);
    }

    /**
     * Inserts at the caret and advances it. For example, "ab" with caret 1 and insert "x" gives
     * "axb" with caret 2. If setLabelText rejects the longer text, the caret stays where it was.
     */
    public void insertString(String str) {
        StringBuilder s = new StringBuilder(this.getLabelText());
        s.insert(this.cursorIndex, str);
        this.cursorIndex += str.length();
        int savedCursor = this.cursorIndex;
        this.setLabelText(s.toString());
        this.cursorIndex = this.getLabelText().length() == s.length() ? savedCursor : savedCursor - str.length();
    }

    /**
     * Text of maxLength characters or more is ignored, with no change to the text or caret. When
     * the text becomes empty under auto-scaling, the field resizes to the placeholder width. If
     * centered, it also shifts x by half the width change; for example, a placeholder 40 wide
     * replacing text 20 wide gives a delta of 20 and moves it 10 to the left.
     */
    @Override
    public void setLabelText(String labelText) {
        if (labelText.length() >= maxLength) {
            return;
        }
        if (labelText.isEmpty() && this.isAutoScalable()) {
            String last = this.last.isEmpty() ? super.getLabelText() : this.last;
            float delta = widthText(defaultText) - widthText(last);
            super.setLabelText(labelText);
            this.resize(widthText(defaultText), this.getSize().getY(), false);
            if (this.isCentered()) {
                this.move(this.getPrimaryBounds().getX() - delta / 2.0f, this.getPosition().getY(), false, true);
            }
            this.last = defaultText;
        } else {
            if (!last.isEmpty()) {
                this.labelText = last;
            }
            super.setLabelText(labelText);
            this.last = "";
        }
        // Every accepted change leaves the caret at the end of the text.
        cursorIndex = this.getLabelText().length();
    }

    @Override
    public void renderElement(float partialTicks) {
        Vec2f renderPos = this.getRenderPosition(partialTicks);
        Vec2f renderSize = this.getRenderSize(partialTicks);

        float x = this.getOffset().getX() + renderPos.getX();
        float y = this.getOffset().getY() + renderPos.getY();

        float height = renderSize.getY();

        String labelText = this.getLabelText();


        // Nothing is drawn once the text length or either cursor index reaches 100.
        if (labelText.length() >= 100 || (cursorIndex >= 100) || (endCursorIndex >= 100)) {
            return;
        }

        GL11.glPushMatrix();

        // The placeholder shows only when the text is empty, the placeholder is non-empty and the
        // field is unfocused. Real text is stretched vertically by height / 10, and the
        // placeholder is drawn unscaled.
        boolean defText = labelText.isEmpty() && this.defaultText != null && !this.defaultText.isEmpty() && !this.hasFocus();
        String str = defText ? this.defaultText : labelText;
        GL11.glTranslatef(x, y, 0.0f);
        if (defText) {
            GL11.glScalef(1f, 1f, 1f);
        } else {
            GL11.glScalef(1f, height / 10f, 1f);
        }
        this.drawString(Minecraft.func_71410_x().field_71466_p, str, 0f, 0f, (defText ? Color.LIGHT_GRAY : super.getColorText()).getRGB());
        GL11.glPopMatrix();

        FontRenderer renderer = Minecraft.func_71410_x().field_71466_p;

        // Drawn after the matrix is popped, so the band is 10 units tall and unscaled, running
        // from the width before endCursorIndex to the width before cursorIndex.
        if (textSelected) {
            this.drawRect(x + renderer.func_78256_a(labelText.substring(0, endCursorIndex)), y,
                    x + renderer.func_78256_a(labelText.substring(0, cursorIndex)), y + 10, Color.white.getRGB());
        }

        // The caret is drawn only while the field has focus.
        if (!hasFocus()) {
            return;
        }

        // The caret is 0.75 units wide at the width of the text before it, blinking with
        // |sin(func_82737_E() / 10)| and translated by 1 on z.
        float cursorX = x + (Minecraft.func_71410_x().field_71466_p.func_78256_a(labelText.substring(0, cursorIndex)));
        float blinkAlpha = (float) Math.abs(Math.sin(Minecraft.func_71410_x().field_71441_e.func_82737_E() / 10.0f));
        Color color = new Color(1f, 1f, 1f, blinkAlpha);
        GL11.glPushMatrix();
        GL11.glTranslatef(0.0f, 0.0f, 1f);
        this.drawRect(cursorX, y, cursorX + 0.75f, y + 10f, color.getRGB());
        GL11.glPopMatrix();
    }
}
