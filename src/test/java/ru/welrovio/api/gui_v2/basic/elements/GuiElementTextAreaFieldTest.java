/*
 * Checks that a 40-character line wraps after 35 characters, then types two lines into a text area
 * field and replaces dragged selections. Columns and lines are turned from pixels to positions as
 * (x - 10) / 6 and (y - 10) / 10 from the field's corner at (10, 10).
 */
package ru.welrovio.api.gui_v2.basic.elements;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.click;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.key;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.open;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.tick;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.welrovio.api.gui_v2.basic.BuiltScreen;
import ru.welrovio.example.GameRunner;

/** The message text: wrapping, and a dragged selection typed over, as the create screen holds it. */
@RunWith(GameRunner.class)
public class GuiElementTextAreaFieldTest {
    private GuiElementTextAreaField area;

    @Test
    public void longLinesWrapWholeAndTypingReplacesADraggedSelectionInPlace() {
        GuiElementTextArea shown = new GuiElementTextArea();
        shown.append("0123456789012345678901234567890123456789");
        assertEquals(asList("01234567890123456789012345678901234", "56789"), shown.getLines());
        assertEquals(35, shown.indexElement(1, 0));

        BuiltScreen.join();
        open(new BuiltScreen(s -> {
            GuiElementPanel panel = new GuiElementPanel();
            panel.setBounds(0, 0, 427, 240);
            panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
            area = new GuiElementTextAreaField();
            area.setBounds(10, 10, 212, 10);
            // The default text is not part of getBuilder's content; the results below hold only
            // the typed text.
            area.appendDefault("message");
            area.setMouseListener(GuiElementTextAreaField.TEXT_AREA_FIELD_LISTENER);
            panel.add(area);
            s.addElement(panel);
        }));
        click(20, 15); // focus follows once a release was seen
        click(20, 15);
        type("abcdefgh");
        key(Keyboard.KEY_RETURN);
        // The text is now "abcdefgh", a line break, then "xyz".
        type("xyz");
        // columns are 6 px, lines 10 px: from line 0 column 5 down to line 1 column 1
        Mouse.addDrag(40, 15, 16, 25);
        tick();
        type("Z");
        // "abcde" + "Z" + "yz": the line break went with the selection.
        assertEquals("abcdeZyz", area.getBuilder().toString());
        // leftward on line 0, from column 4 to column 1
        Mouse.addDrag(34, 15, 16, 15);
        tick();
        type("Q");
        // "a" + "Q" + "eZyz".
        assertEquals("aQeZyz", area.getBuilder().toString());
    }
}
