/*
 * Opens screens built from panels and recording elements, then checks which elements get each
 * click, release, wheel turn and key, and in which local coordinates. Recording elements write
 * lines such as "A click 5,5" into the shared log, and at() clears it, clicks and keeps only lines
 * of one kind. The cases cover child routing, modal windows, list and coordinate layouts, and
 * releases inside a popup window.
 */
package ru.welrovio.api.gui_v2.basic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.click;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.key;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.open;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.tick;
import static ru.welrovio.api.gui_v2.basic.BuiltScreen.type;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPopupWindow;
import ru.welrovio.api.gui_v2.basic.layouts.CoordinateLayout;
import ru.welrovio.api.gui_v2.basic.layouts.ListLayout;
import ru.welrovio.example.GameRunner;

/** How a screen hands clicks, wheel and keys to its elements and their children. */
@RunWith(GameRunner.class)
public class GuiElementContainerTest {
    /**
     * Static and shared by every recording element; tests clear it before each step they check.
     */
    private static final List<String> log = new ArrayList<>();

    @Before
    public void join() {
        BuiltScreen.join();
    }

    /** An element that writes down every event it gets, in its own coordinates. */
    private static GuiElementPanel rec(String name) {
        GuiElementPanel e = new GuiElementPanel();
        e.setMouseListener(new IMouseListener<GuiElement2D>() {
            public void onClick(GuiElement2D el, int x, int y, int button) {
                log.add(name + " click " + x + "," + y);
            }

            public void onMissClick(GuiElement2D el, int x, int y, int button) {
                log.add(name + " miss " + x + "," + y);
            }

            public void onDoubleClick(GuiElement2D el, int x, int y) {
                log.add(name + " double " + x + "," + y);
            }

            public void mouseDWheelSpin(GuiElement2D el, int x, int y, int wheel) {
                log.add(name + " wheel " + x + "," + y + " " + wheel);
            }

            public void keyTyped(GuiElement2D el, int x, int y, char c, int key) {
                log.add(name + " key " + c);
            }
        });
        return e;
    }

    private static GuiElementPanel panel(float x, float y, float w, float h) {
        GuiElementPanel p = new GuiElementPanel();
        p.setBounds(x, y, w, h);
        // CHILD_LISTENER passes the panel's events on to its children.
        p.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        return p;
    }

    /** The events of one kind logged by a click at (x, y). */
    private static List<String> at(int x, int y, String kind) {
        log.clear();
        click(x, y);
        // The kind is matched between spaces, so "click" does not also keep "double" or "miss"
        // lines.
        return log.stream().filter(s -> s.contains(" " + kind + " ")).collect(Collectors.toList());
    }

    @Test
    public void clicksWheelAndKeysReachTheChildUnderThePointerInItsOwnCoordinates() throws Exception {
        open(new BuiltScreen(s -> {
            // The panel spans (100, 50) to (300, 150) on the screen.
            GuiElementPanel panel = panel(100, 50, 200, 100);
            GuiElementPanel a = rec("A");
            // A goes from (20, 10) to (80, 40) in the panel, so its screen origin is (120, 60).
            a.setRectBounds(20, 10, 80, 40);
            panel.add(a);
            GuiElementPanel b = rec("B");
            // Centred at (150, 50) with size 40x20, B starts at (130, 40) in the panel, screen
            // origin (230, 90).
            b.setCenteredBounds(150, 50, 40, 20);
            panel.add(b);
            s.addElement(panel);
            GuiElementPanel e = rec("E");
            e.setBounds(new Rectangle(10, 200, 50, 20));
            s.addElement(e);
        }));
        // a press: every element and every child with a listener hears the miss, then the one under the pointer the
        // click; corners count as inside
        log.clear();
        click(125, 65);
        // Each value is the pointer minus the element's origin: for B, 125 - 230 = -105 and 65 -
        // 90 = -25; for E, 125 - 10 = 115 and 65 - 200 = -135.
        assertEquals(asList("A miss 5,5", "B miss -105,-25", "E miss 115,-135", "A click 5,5"), log);
        // (180, 90) is A's far corner, (60, 30) in A's coordinates, and counts as inside; one
        // pixel further is outside.
        assertEquals(asList("A click 60,30"), at(180, 90, "click"));
        assertEquals(asList(), at(181, 91, "click"));
        assertEquals(asList("B click 0,0"), at(230, 90, "click"));
        assertEquals(asList("B click 40,20"), at(270, 110, "click"));
        assertEquals(asList("E click 10,10"), at(20, 210, "click"));
        assertEquals(asList(), at(5, 5, "click"));

        // Puts the pointer on B at (20, 10), where the wheel event is then delivered.
        click(250, 100);
        log.clear();
        Mouse.addWheel(-120);
        tick();
        assertEquals(asList("B wheel 20,10 -120"), log);

        // keys: every child of the panel, but only the first element of the screen
        log.clear();
        type("x");
        assertEquals(asList("A key x", "B key x"), log);

        // The pause lets the earlier clicks age out, so the first click here is a single one and
        // the second, straight after at the same spot, is a double click.
        Thread.sleep(300);
        assertEquals(asList(), at(125, 65, "double"));
        assertEquals(asList("A double 5,5"), at(125, 65, "double"));
    }

    @Test
    public void anOpenWindowTakesAllInputUntilItIsClosed() {
        BuiltScreen screen = open(new BuiltScreen(s -> {
            GuiElementPanel e = rec("E");
            e.setBounds(0, 0, 427, 240);
            s.addElement(e);
        }));
        // While the error window is open, no miss, key or wheel event reaches E.
        screen.openError("wait");
        assertEquals(asList(), at(10, 10, "miss"));
        log.clear();
        type("x");
        Mouse.addWheel(1);
        tick();
        assertEquals(asList(), log);

        click(213, 175); // the window's OK button
        assertEquals(asList("E click 10,10"), at(10, 10, "click"));

        screen.openError("wait");
        assertEquals(asList(), at(10, 10, "click"));
        key(Keyboard.KEY_ESCAPE); // closes the window only
        // The first Escape closes the window and leaves this screen in field_71462_r; the second
        // clears it.
        assertSame(screen, Minecraft.func_71410_x().field_71462_r);
        assertEquals(asList("E click 10,10"), at(10, 10, "click"));
        key(Keyboard.KEY_ESCAPE);
        assertNull(Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void listLayoutStacksRowsAndCoordinateLayoutKeepsTheAskedBounds() {
        open(new BuiltScreen(s -> {
            GuiElementPanel list = panel(0, 0, 200, 200);
            list.setLayout(new ListLayout());
            for (int i = 0; i < 3; i++) {
                GuiElementPanel row = rec("R" + i);
                row.setBounds(50, 50, 5, 5);
                list.add(row);
            }
            s.addElement(list);
            GuiElementPanel free = panel(250, 0, 100, 100);
            free.setLayout(CoordinateLayout.INSTANCE);
            GuiElementPanel c = rec("C");
            c.setRectBounds(10, 10, 30, 30);
            free.add(c);
            s.addElement(free);
        }));
        // rows 12 high every 14 from the top, 1 in from the left, as wide as the list
        assertEquals(asList("R0 click 0,0"), at(1, 0, "click"));
        assertEquals(asList("R1 click 198,6"), at(199, 20, "click"));
        assertEquals(asList("R2 click 0,12"), at(1, 40, "click"));
        // y = 27 falls in the gap between the second row, 14 to 26, and the third, starting at 28.
        assertEquals(asList(), at(100, 27, "click"));
        // The rows' own bounds at (50, 50) are ignored by ListLayout, so nothing is there.
        assertEquals(asList(), at(52, 52, "click"));
        // The coordinate layout keeps C at (10, 10) in the panel at (250, 0), origin (260, 10);
        // (259, 9) is just outside.
        assertEquals(asList("C click 0,0"), at(260, 10, "click"));
        assertEquals(asList(), at(259, 9, "click"));
    }

    @Test
    public void aReleaseGoesToTheElementUnderThePointerAndAPopupWindowHandsItToItsChildren() {
        open(new BuiltScreen(s -> {
            s.addElement(released("A", 0, 0, 50, 50));
            GuiElementPopupWindow popup = new GuiElementPopupWindow();
            popup.setBounds(100, 100, 100, 100);
            popup.setMouseListener(GuiElementPopupWindow.CHILD_POPUP_LISTENER);
            popup.add(released("C", 10, 20, 30, 30));
            s.addElement(popup);
        }));
        log.clear();
        // C sits at (110, 120) on the screen, so the release at (120, 130) reaches it as (10, 10);
        // A, which is not under the pointer, logs nothing.
        click(120, 130);
        assertEquals(asList("C up 10,10"), log);
    }

    /** An element that writes down the releases it gets. */
    private static GuiElementPanel released(String name, float x, float y, float w, float h) {
        GuiElementPanel e = new GuiElementPanel();
        e.setBounds(x, y, w, h);
        e.setMouseListener(new IMouseListener<GuiElement2D>() {
            // Only events reaching mouseMovedOrUp are logged.
            public void mouseMovedOrUp(GuiElement2D el, int mx, int my, int button) {
                log.add(name + " up " + mx + "," + my);
            }
        });
        return e;
    }
}
