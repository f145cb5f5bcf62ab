/*
 * Window with a player-name field, a time field and one button, whose result is a ban command
 * string. The player field starts filled with the name passed in, and the time field starts
 * focused. Clicking the button sets the ban flag and closes the window. result then reads both
 * fields and formats the command. Closing the window any other way gives an empty string to the
 * consumer.
 */
package ru.welrovio.messagesender.gui;

import java.awt.Color;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

import ru.welrovio.api.gui_v2.basic.IFrameHandler;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextField;
import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;

public class GuiElementBan extends GuiElementWindow<String> {
    private String commandBan = "";
    private GuiElementTextField fieldPlayer;
    private GuiElementTextField fieldTime;
    private boolean ban;

    public GuiElementBan(IFrameHandler handler, Rectangle bounds, String defName, Consumer<GuiElementWindow.GuiResult<String>> consumer) {
        super(handler, consumer);
        this.setBounds(bounds);

        this.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        GuiElementPanel panel = new GuiElementPanel();
        panel.setColor(new Color(0.1f, 0.1f, 0.1f, 0.8f));
        // The panel covers the whole window, and both text fields and the button are laid out
        // inside it.
        panel.setBounds(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);

        this.fieldPlayer = new GuiElementTextField("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        fieldPlayer.setAutoScalable(true);
        fieldPlayer.setCentered(true);
        // The player field is centered horizontally in the panel, 10 pixels from the top.
        fieldPlayer.setBounds(new Rectangle(panel.getSize().getX() / 2, 10, 100, 10));
        fieldPlayer.setLabelText(defName);
        fieldPlayer.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
        panel.add(fieldPlayer);

        this.fieldTime = new GuiElementTextField("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd (time of ban)");
        fieldTime.setCentered(true);
        // The time field's width is the rendered width of its own placeholder text.
        fieldTime.setCenteredBounds(panel.getSize().getX() / 2, 32, Minecraft.func_71410_x().field_71466_p.func_78256_a("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd (time of ban)"), 10);
        fieldTime.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
        fieldTime.setFocus(true);
        panel.add(fieldTime);

        GuiElementButton buttonAdd = new GuiElementButton();
        buttonAdd.setRectBounds(50, panel.getSize().getY() - 30, panel.getSize().getX() - 50, panel.getSize().getY() - 10);
        buttonAdd.setName("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        buttonAdd.setMouseListener(type -> {
            buttonAdd.clickAnimation();
            // The flag must be set before close(), because result() reads it when the window
            // closes.
            ban = true;
            close();
        });
        panel.add(buttonAdd);

        this.add(panel);
    }


    @Nonnull
    @Override
    protected GuiResult<String> result() {
        // The flag is unset when the window was closed without the button.
        if (!ban)
            return resultOf("");

        // If the time text does not parse, the trace is printed and 0 is used. For example, "1.5"
        // with player "Steve" gives "/ban Steve test 1.500000". The %f format gives six decimals,
        // and the decimal separator follows the default locale.
        float time = 0;
        try {
            time = Float.parseFloat(fieldTime.getLabelText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultOf(String.format("/ban %s test %f", fieldPlayer.getLabelText(), time));
    }
}
