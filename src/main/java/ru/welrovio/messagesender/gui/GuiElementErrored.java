/*
 * Error window that fills its bounds with a textured panel. The panel shows a localized heading, a
 * localized message chosen by the error key, and an OK button that closes the window. The consumer
 * given to the parent ignores its argument, and result always returns null, so the window only
 * shows text. All three elements are centered on half the window width, at heights 90, 110 and
 * 150.
 */
package ru.welrovio.messagesender.gui;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import ru.welrovio.api.gui_v2.basic.IFrameHandler;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;

public class GuiElementErrored extends GuiElementWindow<Object> {
    public GuiElementErrored(IFrameHandler element, Rectangle bounds, String error) {
        // The consumer is a no-op, so closing hands nothing to anyone.
        super(element, s-> {});
        this.setBounds(bounds);

        this.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        GuiElementPanel panel = new GuiElementPanel();
        panel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/back.png")));
        panel.setBounds(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);

        {
            GuiElementLabel errorLabel = new GuiElementLabel(Loc.str("msg.error"));
            errorLabel.setAutoScalable(true);
            errorLabel.setCentered(true);
            errorLabel.setCenteredBounds(bounds.getWidth()/2f, 90, Minecraft.func_71410_x().field_71466_p.func_78256_a(Loc.str("msg.error")), 10);
            panel.add(errorLabel);
        }

        {
            // The lookup key is "msg.error." followed by the error string, so error "x" reads the
            // entry "msg.error.x".
            GuiElementLabel erLabel = new GuiElementLabel(Loc.str("msg.error."+error));
            erLabel.setAutoScalable(true);
            erLabel.setCentered(true);
            erLabel.setCenteredBounds(bounds.getWidth()/2f, 110, Minecraft.func_71410_x().field_71466_p.func_78256_a(Loc.str(Loc.str("msg.error."+error))), 20);
            panel.add(erLabel);
        }

        {
            GuiElementButton buttonAdd = new GuiElementButton();
            buttonAdd.setCenteredBounds(bounds.getWidth()/2f, 150, 100, 20);
            buttonAdd.setName(Loc.str("msg.ok"));
            // The OK button only closes the window, and result() then yields null.
            buttonAdd.setMouseListener(t->{
                close();
            });
            panel.add(buttonAdd);
        }

        this.add(panel);
    }

    @Nonnull
    @Override
    protected GuiResult<Object> result() {
        return resultOf(null);
    }
}
