/*
 * Checks typing into a text field on a screen-wide panel: keys do nothing until a click focuses
 * the field, and then the caret keys, backspace and selections edit the text where the caret
 * stands. held() wraps one key press in a modifier held down, for Shift selections and Ctrl+A.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import static org.junit.Assert.assertEquals;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.click;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.key;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.open;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.input.Keyboard;

import ru.welrovio.api.gui_v2.basic.BuiltScreen;
import ru.welrovio.example.GameRunner;

/** Typing into a text field on a panel, as the screens hold them. */
@RunWith(GameRunner.class)
public class GuiElementTextFieldTest {
    private GuiElementTextField field;

    @Before
    public void openField() {
        BuiltScreen.join();
        open(new BuiltScreen(s -> {
            GuiElementPanel panel = new GuiElementPanel();
            panel.setBounds(0, 0, 427, 240);
            panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
            field = new GuiElementTextField("name");
            field.setBounds(10, 10, 100, 10);
            field.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
            panel.add(field);
            s.addElement(panel);
        }));
    }

    @Test
    public void typesOnlyWhileFocusedAndEditsAtTheCaret() {
        type("ab");
        // Nothing is typed before a click has focused the field.
        assertEquals("", field.getLabelText());

        click(20, 15);
        type("abd");
        key(Keyboard.KEY_LEFT);
        // Left puts the caret between "b" and "d", so "c" goes in the middle.
        type("c");
        assertEquals("abcd", field.getLabelText());
        // Backspace removes the character before the caret, the "c" just typed.
        key(Keyboard.KEY_BACK);
        assertEquals("abd", field.getLabelText());
        key(Keyboard.KEY_RIGHT);
        key(Keyboard.KEY_RIGHT); // already at the end
        key(Keyboard.KEY_BACK);
        assertEquals("ab", field.getLabelText());
        key(Keyboard.KEY_HOME);
        // At the start there is nothing to delete, so the text stays "ab" and "<" goes in front.
        key(Keyboard.KEY_BACK); // nothing before the caret
        type("<");
        key(Keyboard.KEY_END);
        type(">");
        assertEquals("<ab>", field.getLabelText());

        // A click elsewhere on the panel takes the focus away, so both the typed "x" and the
        // backspace are ignored.
        click(200, 200); // elsewhere on the panel
        type("x");
        assertEquals("<ab>", field.getLabelText());
        key(Keyboard.KEY_BACK);
        assertEquals("<ab>", field.getLabelText());
        // The far corner, 10 + 100 by 10 + 10, counts as inside and focuses the field again; the
        // "!" is added at the end.
        click(110, 20); // the field's far corner
        type("!");
        assertEquals("<ab>!", field.getLabelText());
    }

    @Test
    public void typingOrBackspaceReplacesTheSelectionInPlace() {
        click(20, 15);
        type("abcd");
        key(Keyboard.KEY_LEFT);
        // The caret is between "c" and "d", so the held Left selects "c".
        held(Keyboard.KEY_LEFT, 42); // Shift: selects "c"
        type("X");
        assertEquals("abXd", field.getLabelText());
        held(Keyboard.KEY_LEFT, 42);
        // The caret sits after "X", so the held Left selects "X" and backspace deletes only that.
        key(Keyboard.KEY_BACK); // only the selected "X" goes
        type("c");
        assertEquals("abcd", field.getLabelText());
        // Ctrl+A selects the whole text, which "z" replaces.
        held(Keyboard.KEY_A, Keyboard.KEY_LCONTROL);
        type("z");
        assertEquals("z", field.getLabelText());
        // With the caret at the end, the held Right selects nothing, so "!" is just appended.
        held(Keyboard.KEY_RIGHT, 42); // an empty selection at the end
        type("!");
        assertEquals("z!", field.getLabelText());
    }

    private static void held(int key, int modifier) {
        // The modifier is held only for this one key event and released right after.
        Keyboard.hold(modifier, true);
        key(key);
        Keyboard.hold(modifier, false);
    }
}
