/*
 * Builds a 15-row list inside a 100x100 scroll panel at (50, 20), then turns the wheel and clicks
 * to check how far the panel scrolls and which row a click reaches. Rows are 14 high, so the list
 * ends at 212 and the scroll runs from 0 to 112. Every wheel step clicks first to move the
 * pointer, then ticks twice before reading the value.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.click;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.open;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.tick;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.input.Mouse;

import ru.welrovio.api.gui_v2.basic.BuiltScreen;
import ru.welrovio.api.gui_v2.basic.layouts.ListLayout;
import ru.welrovio.example.GameRunner;

/** A list of rows in a scroll panel at (50, 20), 100x100, on a screen-wide panel, as the manager and history screens build it. */
@RunWith(GameRunner.class)
public class GuiElementScrollPanelTest {
    /**
     * Row indices in the order their rows were clicked.
     */
    private final List<Integer> clicked = new ArrayList<>();
    private GuiElementScrollPanel scroll;
    private GuiElementList list;

    @Before
    public void openList() {
        BuiltScreen.join();
        open(new BuiltScreen(s -> {
            scroll = new GuiElementScrollPanel();
            scroll.setBounds(50, 20, 100, 100);
            scroll.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
            scroll.setAutoResizable(true);
            list = new GuiElementList();
            list.setBounds(0, 0, 100, 100);
            list.setLayout(new ListLayout());
            list.setMouseListener(GuiElementPanel.CHILD_LISTENER);
            scroll.add(list);
            for (int i = 0; i < 15; i++) // rows every 14: the list grows to 212, 112 more than the panel shows
                addRow();
            GuiElementPanel root = new GuiElementPanel();
            root.setBounds(0, 0, 427, 240);
            root.setMouseListener(GuiElementPanel.CHILD_LISTENER);
            root.add(scroll);
            s.addElement(root);
        }));
    }

    private void addRow() {
        // The index is taken before the row is added, so each row's listener records its own
        // position, 0 to n - 1.
        int n = list.getChildren().size();
        GuiElementListElement row = new GuiElementListElement(null);
        row.setMouseListener(button -> clicked.add(n));
        list.add(row);
    }

    /** Turns the wheel at (x, y); the panel glides there in a tick and reads it the tick after. */
    private float wheel(int x, int y, int amount) {
        click(x, y);
        Mouse.addWheel(amount);
        tick();
        tick();
        return scroll.getScroll().getCurrentValue();
    }

    @Test
    public void theWheelScrollsBetweenTopAndEndAndClicksFollowTheScroll() {
        // One step down moves 60; the second would reach 120 but stops at the end, 112, and the
        // third stays there.
        assertEquals(60, wheel(100, 70, -1), 0);
        assertEquals(112, wheel(100, 70, -1), 0);
        assertEquals(112, wheel(100, 70, -1), 0);
        // x = 200 is past the panel's right edge at 150, so the wheel does nothing.
        assertEquals(112, wheel(200, 70, 1), 0); // beside the panel
        clicked.clear();
        click(60, 30); // 10 into the panel + 112 scrolled = row 8 (112..124)
        click(60, 114); // 94 + 112 = row 14 (196..208), the last
        assertEquals(asList(8, 14), clicked);

        // Up from 112 gives 52, then 52 - 60 stops at the top, 0.
        assertEquals(52, wheel(100, 70, 1), 0);
        assertEquals(0, wheel(100, 70, 1), 0);
        assertEquals(0, wheel(100, 70, 1), 0);
        clicked.clear();
        // y = 20 is the panel's top edge, which lands on row 0.
        click(60, 20);
        assertEquals(asList(0), clicked);
    }

    @Test
    public void aPanelScrolledToTheEndFollowsNewRowsUntilScrolledUp() {
        // A 16th row grows the list to 226, so the end moves to 126 and the panel follows it.
        scroll.forceScrollToEnd();
        addRow();
        tick();
        assertEquals(126, scroll.getScroll().getCurrentValue(), 0);
        // One step up from 126 leaves 66; a later row no longer moves the scroll.
        assertEquals(66, wheel(100, 70, 1), 0);
        addRow();
        tick();
        assertEquals(66, scroll.getScroll().getCurrentValue(), 0);
    }
}
