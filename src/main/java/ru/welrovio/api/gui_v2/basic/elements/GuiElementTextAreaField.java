/*
 * Handles mouse and keyboard input for a multi-line editable text area, editing the parent's text
 * builder and tracking a caret and a selection end as line and column pairs. The static listener's
 * onClick places the caret and mouseClickMove moves the selection end. keyTyped edits getBuilder()
 * at the offset indexElement gives for the caret, then calls rebuild so getLines() matches the new
 * text. renderElement reads the same fields to draw either a selection highlight or a blinking
 * caret. The isUp flag, set on mouse release, lets the next drag event move the caret onto the
 * drag point, and setFocus only acts once it is set.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.Focusable;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.physics.Vec2f;

/**
 * Editable multi-line text area. The caret is (cursorLine, cursorIndex) and the other end of a
 * selection is (endCursorLine, endCursorIndex). While textSelected is true, copy, cut, paste,
 * Backspace and typing act on that range, and rendering draws a highlight instead of the caret.
 */
public class GuiElementTextAreaField extends GuiElementTextArea implements Focusable {

    /**
     * Column of the caret within getLines().get(cursorLine); setCursorIndex clamps values above
     * that line's length.
     */
    private int cursorIndex;
    private int cursorLine;
    /**
     * Line and column of the selection's other end, stored through plain setters without the
     * clamping that setCursorIndex applies.
     */
    private int endCursorIndex;
    private int endCursorLine;
    /**
     * Cleared by onClick and deleteSelected; set by Ctrl+A and by a drag that ends away from the
     * caret.
     */
    private boolean textSelected;

    /**
     * Set by mouseMovedOrUp and cleared by mouseClickMove after it moves the caret. Being
     * transient, it is skipped by Java serialization.
     */
    private transient boolean isUp = false;

    private boolean focus;

    /**
     * Does nothing until isUp has been set by a mouse release, so focus changes only after one.
     * The element is then rebuilt with rebuildDefault or rebuild, depending on isDefault().
     */
    @Override
    public void setFocus(boolean focus) {
        if (isUp) {
            this.focus = focus;
            if (this.isDefault()) {
                this.rebuildDefault();
            } else {
                this.rebuild();
            }
        }
    }

    @Override
    public boolean hasFocus() {
        return this.focus;
    }

    /**
     * Shared by every instance; each callback receives the element to act on and is wrapped by
     * Focusable.Listeners.addFocusToListener.
     */
    public static IMouseListener TEXT_AREA_FIELD_LISTENER = Focusable.Listeners.addFocusToListener(new IMouseListener<GuiElementTextAreaField>() {

        @Override
        public void mouseMovedOrUp(GuiElementTextAreaField element, int mouseX, int mouseY, int mouseClickType) {
            element.isUp = true;
        }

        @Override
        public void mouseClickMove(GuiElementTextAreaField element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) {
            int cLine = (mouseY / 10);
            if (!(cLine >= 0 && element.getLines().size() > cLine)) {
                return;
            }
            element.setEndCursorLine(cLine);

            String str = element.getLines().get(element.getEndCursorLine());

            // If no character span contains mouseX, the end cursor goes to the end of the line.
            int indexFinal = str.length();
            element.setFocus(true);
            float size;
            float maxSize = 0.0f;
            // Sums func_78263_a per character into maxSize and matches when mouseX lies in
            // [maxSize - size, maxSize]. Example: two characters of size 6 and mouseX 3 give span
            // [-6,0] at i 0 (no match), then [0,6] at i 1, so the index is 1.
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                size = Minecraft.func_71410_x().field_71466_p.func_78263_a(c);

                if (mouseX >= maxSize - size && mouseX <= maxSize) {
                    // A selection starts only when the drag point differs from the caret position.
                    if (i != element.getCursorIndex() || element.getCursorLine() != element.getEndCursorLine()) {
                        element.textSelected = true;
                    }
                    indexFinal = i;
                    break;
                }
                maxSize += size;
            }
            element.setEndCursorIndex(indexFinal);
            // On the first drag event after a release, the caret also jumps to the drag point, so
            // the selection is anchored where the drag began.
            if (element.isUp) {
                element.setCursorLine(element.getEndCursorLine());
                element.setCursorIndex(element.getEndCursorIndex());
                element.isUp = false;
            }
        }

        @Override
        public void onClick(GuiElementTextAreaField element, int mouseX, int mouseY, int mouseTypeClick) {
            // A click always drops any selection before placing the caret.
            element.textSelected = false;
            int cLine = (mouseY / 10);

            if (!(cLine >= 0 && element.getLines().size() > cLine)) {
                return;
            }

            element.setCursorLine(cLine);

            if (element.getCursorLine() >= element.getLines().size()) {
                element.setCursorIndex(0);
            } else {
                String str = element.cursorLine();
                float size;
                float maxSize = 0.0f;
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    size = Minecraft.func_71410_x().field_71466_p.func_78263_a(c);

                    // Same column rule as mouseClickMove; a click past the last matching span puts
                    // the caret at the line's end.
                    if (mouseX >= maxSize - size && mouseX <= maxSize) {
                        element.setCursorIndex(i);
                        return;
                    }
                    maxSize += size;
                }
                element.setCursorIndex(str.length());
            }
        }

        @Override
        public void keyTyped(GuiElementTextAreaField element, int mouseX, int mouseY, char symbolIn, int key) {
            // Keys are ignored unless the element has focus.
            if (!element.hasFocus()) {
                return;
            }
            // Shortcuts check only the left Control key. Ctrl+C or Ctrl+X without a selection
            // falls through to the navigation and character handling below.
            if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_C) {
                if (element.textSelected) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit()
                            .getSystemClipboard();
                    StringSelection ss = new StringSelection(element.copySelected());
                    clipboard.setContents(ss, null);
                    return;
                }
            } else if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_V) {

                // Pasting over a selection deletes it first, which also moves the caret to the
                // start of the removed range.
                if (element.textSelected) {
                    element.deleteSelected();
                    element.textSelected = false;
                }

                Clipboard clipboard = Toolkit.getDefaultToolkit()
                        .getSystemClipboard();
                // If the clipboard read throws, the stack trace is printed and the empty string is
                // inserted.
                String data = "";
                try {
                    data = (String) clipboard.getData(DataFlavor.stringFlavor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // indexElement turns the caret's line and column into an offset in the builder; a
                // negative result cancels the paste.
                int index = element.indexElement(element.getCursorLine(), element.getCursorIndex());
                if (index < 0) {
                    return;
                }

                // The caret is not advanced past the pasted text.
                element.getBuilder().insert(index, data);
                element.rebuild();
                return;
            } else if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_X) {
                if (element.textSelected) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit()
                            .getSystemClipboard();
                    StringSelection ss = new StringSelection(element.copySelected());
                    clipboard.setContents(ss, null);

                    element.deleteSelected();
                    return;
                }

            } else if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && key == Keyboard.KEY_A) {
                // Puts the caret at (0,0) and the end cursor at the end of the last line. With no
                // lines, the end cursor keeps its old values but the flag is still set.
                element.setCursorLine(0);
                element.setCursorIndex(0);

                if (element.getLines().size() > 0) {
                    element.setEndCursorLine(element.getLines().size() - 1);
                    element.setEndCursorIndex(element.getLines()
                            .get(element.getLines().size() - 1).length());
                }
                element.textSelected = true;
                return;
            } else if (key == Keyboard.KEY_BACK && element.textSelected) {

                element.deleteSelected();
                return;

            }

            // Up calls the same method as Right, and Down the same as Left. Home and End change
            // only the column on the current line.
            switch (key) {
                case Keyboard.KEY_RIGHT:
                    element.cursorRight(true);
                    return;
                case Keyboard.KEY_LEFT:
                    element.cursorLeft();
                    return;
                case Keyboard.KEY_UP:
                    element.cursorRight(true);
                    return;
                case Keyboard.KEY_DOWN:
                    element.cursorLeft();
                    return;
                case Keyboard.KEY_HOME:
                    element.setCursorIndex(0);
                    return;
                case Keyboard.KEY_END:
                    // On an empty line End leaves the column unchanged.
                    String last = element.getLines().get(element.getCursorLine());
                    if (last.length() > 0) {
                        element.setCursorIndex(last.length());
                    }
                    return;
            }

            // Allowed characters and Return insert text at the caret; an active selection is
            // deleted and the lines rebuilt first.
            if (ChatAllowedCharacters.func_71566_a(symbolIn) || key == Keyboard.KEY_RETURN) {
                if (element.textSelected) {
                    element.deleteSelected();
                    element.rebuild();
                }
                int index = element.indexElement(element.getCursorLine(), element.getCursorIndex());
                if (index < 0) {
                    return;
                }

                if (key == Keyboard.KEY_RETURN) {
                    element.getBuilder().insert(index, "\n");
                } else {
                    // Wrap onto a new line once the line is full
                    if (element.cursorIndex >= (35 / element.getTextScale())) {
                        // The threshold is 35 divided by getTextScale(); at scale 1, a caret at
                        // column 35 or beyond inserts a newline before the character. The first
                        // cursorRight(true) then fails to step past the new line end and moves to
                        // column 0 of the next line, and the second steps past the character.
                        element.getBuilder().insert(index, "\n" + symbolIn);
                        element.rebuild();
                        element.cursorRight(true);
                        element.cursorRight(true);
                        return;
                    }
                    element.getBuilder().insert(index, symbolIn);
                }
                element.rebuild();
                // For Return, true makes the caret cross onto the new line even when the current
                // line is under 50 characters; an ordinary character only moves it one column.
                element.cursorRight(key == Keyboard.KEY_RETURN);
            } else if (key == Keyboard.KEY_BACK) {
                // Removes the character before the caret's builder offset, and does nothing at
                // offset 0. cursorLeft runs before rebuild, so it works on the lines as they were
                // before the deletion.
                int index = element.indexElement(element.getCursorLine(), element.getCursorIndex());
                if (index <= 0) {
                    return;
                }
                element.getBuilder().delete(index - 1, index);
                element.cursorLeft();
                element.rebuild();
            }
        }
    });

    /**
     * Moves one column right. When setCursorIndex reports the line end, the caret moves to column
     * 0 of the next line only if one exists and the line has at least 50 characters or isReturn is
     * true. Otherwise it stays clamped at the line end.
     */
    private void cursorRight(boolean isReturn) {
        int currentStrLine = this.cursorLine().length();

        if (!setCursorIndex(getCursorIndex() + 1)) {
            if ((currentStrLine >= 50 || isReturn) && getLines().size() > getCursorLine() + 1) {
                setCursorLine(getCursorLine() + 1);
                setCursorIndex(0);
            }
        }
    }

    private void cursorLeft() {
        if (0 <= getCursorIndex() - 1) {
            setCursorIndex(getCursorIndex() - 1);
        } else {
            if (getLines().size() > 0 && getCursorLine() > 0) {
                setCursorLine(getCursorLine() - 1);
                setCursorIndex(cursorLine().length());
            }
        }
    }

    /**
     * The selection runs from whichever of the caret and the end cursor comes first to the other,
     * so drags in either direction copy the same text. A newline follows every copied line except
     * the last.
     */
    private String copySelected() {
        if (textSelected) {

            StringBuilder builder = new StringBuilder();

            boolean backward = isBackward();
            int startLine = Math.min(getEndCursorLine(), getCursorLine());
            int endLine = Math.max(getEndCursorLine(), getCursorLine());

            // Only lines from startLine to endLine contribute, and the loop stops once it passes
            // endLine.
            for (int i = 0; i < getLines().size(); i++) {
                String string = getLines().get(i);

                if (i >= startLine && i <= endLine) {
                    int startIndex = 0;
                    int endIndex = string.length();
                    if (i == startLine) {
                        startIndex = backward ? getEndCursorIndex() : getCursorIndex();
                    }
                    if (i == endLine) {
                        endIndex = backward ? getCursorIndex() : getEndCursorIndex();
                    }

                    // A column beyond the line's length drops that line, including its newline,
                    // from the copy.
                    if (startIndex > string.length() || endIndex > string.length()) {
                        continue;
                    }
                    builder.append(string.substring(startIndex, endIndex));
                    if (i != endLine) {
                        builder.append('\n');
                    }
                }

                if (i > endLine) {
                    break;
                }

            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Both ends are turned into builder offsets and ordered with min/max before removal, so drags
     * in either direction delete the same span, and the caret moves to its start. Clears the
     * selection and rebuilds.
     */
    private void deleteSelected() {
        if (textSelected) {

            int startIndex = indexElement(getCursorLine(), getCursorIndex());
            int endIndex = indexElement(getEndCursorLine(), getEndCursorIndex());

            getBuilder().replace(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex), "");
            textSelected = false;
            // A forward selection already has the caret at its start; a backward one moves the
            // caret to the end cursor, which is the start.
            if (isBackward()) {
                setCursorLine(getEndCursorLine());
                setCursorIndex(getEndCursorIndex());
            }

            // Rebuilds last so getLines() matches the shortened builder.
            rebuild();
        }
    }

    /**
     * True when the end cursor comes before the caret, as after a drag upward or to the left.
     */
    private boolean isBackward() {
        return getEndCursorLine() < getCursorLine() || (getEndCursorLine() == getCursorLine() && getEndCursorIndex() < getCursorIndex());
    }

    public void setEndCursorIndex(int endCursorIndex) {
        this.endCursorIndex = endCursorIndex;
    }

    public void setEndCursorLine(int endCursorLine) {
        this.endCursorLine = endCursorLine;
    }

    /**
     * Returns false when the column is past the line end and clamps it to the line length instead.
     * cursorRight relies on false to detect the line end. Negative values are stored as given.
     */
    public boolean setCursorIndex(int cursorIndex) {
        if (this.getLines().get(cursorLine).length() < cursorIndex) {
            this.cursorIndex = this.getLines().get(cursorLine).length();
            return false;
        }
        this.cursorIndex = cursorIndex;
        return true;
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    public int getCursorLine() {
        return cursorLine;
    }

    /**
     * Text of the caret's line; cursorLine must be a valid index into getLines().
     */
    public String cursorLine() {
        return this.getLines().get(this.cursorLine);
    }

    public int getEndCursorIndex() {
        return endCursorIndex;
    }

    public int getEndCursorLine() {
        return endCursorLine;
    }

    public void setCursorLine(int cursorLine) {
        // Lines at or beyond the line count are ignored and the caret line is kept; negative
        // values are not rejected by this check.
        if (this.getLines().size() > cursorLine) {
            this.cursorLine = cursorLine;
        }
    }

    @Override
    public void renderElement(float partialTicks) {
        super.renderElement(partialTicks);

        Vec2f renderPos = this.getRenderPosition(partialTicks);

        float x = this.getOffset().getX() + renderPos.getX();
        float y = this.getOffset().getY() + renderPos.getY();

        // Nothing is drawn when the caret line is beyond the current lines.
        if (cursorLine >= this.getLines().size()) {
            return;
        }
        // Clamps the column before the substring below, so it never runs past the line's end.
        if (cursorIndex > this.getLines().get(cursorLine).length()) {
            this.setCursorIndex(this.getLines().get(cursorLine).length());
        }
        // The caret's x is the rendered width of the text before it, and its y is 10 units per
        // line.
        float newX = sizeOf(this.getLines().get(this.cursorLine).substring(0, cursorIndex));
        // Alpha is |sin(func_82737_E() / 10)|, so the caret fades in and out repeatedly.
        float blinkAlpha = (float) Math.abs(Math.sin(Minecraft.func_71410_x().field_71441_e
                .func_82737_E() / 10.0f));
        Color color = new Color(1f, 1f, 1f, blinkAlpha);

        float cursorX = x + newX - 1f;
        float cursorY = y + (10 * cursorLine);

        if (textSelected) {
            // The first selected line is lit from its selected column and the last up to its own,
            // whichever way the drag went.
            boolean backward = isBackward();

            for (int i = 0; i < this.getLines().size(); i++) {

                String str = this.getLines().get(i);

                // Every line between the two cursor lines is lit, whichever way round they are.
                if ((i >= this.getCursorLine() && i <= this.getEndCursorLine())
                        || (i <= this.getCursorLine() && i >= this.getEndCursorLine())) {

                    float lx = x + (i == (backward ? this.endCursorLine : this.cursorLine) ? sizeOf(str.substring(0, backward ? this.endCursorIndex : this.cursorIndex)) : 0);
                    float ly = y + (10 * i);

                    float size = x + sizeOf(str.substring(0,
                            i == (backward ? this.cursorLine : this.getEndCursorLine()) ? (backward ? this.cursorIndex : this.getEndCursorIndex()) : str.length()));
                    drawRect(lx, ly, size, ly + 10, this.getColorText().getRGB());
                }
            }

        } else {
            // Without a selection, the caret is drawn only when focused, as a bar 1 unit wide and
            // 11 tall, translated by 1 on z.
            if (!hasFocus()) {
                return;
            }

            GL11.glPushMatrix();
            GL11.glTranslatef(0.0f, 0.0f, 1f);
            drawRect(cursorX, cursorY - 1f, cursorX + 1f, cursorY + 10f, color.getRGB());
            GL11.glPopMatrix();
        }
    }

    /**
     * Width of a string from the shared font object; the caret and highlight positions all use it.
     */
    private static float sizeOf(String str) {
        return Minecraft.func_71410_x().field_71466_p.func_78256_a(str);
    }
}
