/*
 * Shows a draggable panel listing saved messages from ClientInfo as "sender -> receiver text" rows
 * inside a scroll panel, each with a Ban button to its left. Clicking a row asks the server for
 * that message by id; clicking Ban opens GuiElementBan for the row's sender and sends its
 * non-empty result as a chat message from the player. The whole layout is rebuilt in func_73866_w_
 * from the current screen size.
 */
package ru.welrovio.side.client;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementList;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementListElement;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementMovablePanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.layouts.ListLayout;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.utils.Pair;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.container.ContainerMessage;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.gui.GuiElementBan;
import ru.welrovio.messagesender.network.Network;

public class GuiHistory extends GuiElementContainer {

    /**
     * Builds its container from the current client player, so the player must exist when this
     * screen is created.
     */
    public GuiHistory() {
        super(new ContainerMessage(Minecraft.func_71410_x().field_71439_g));
    }

    @Override
    protected boolean isBlackout() {
        return false;
    }

    @Override
    public void func_73866_w_() {
        GuiElementMovablePanel panel = new GuiElementMovablePanel();
        //center panel by field sizes
        float centerPanelX = (float) field_146294_l / 2;
        float centerPanelY = (float) field_146295_m / 2;
        // The 220x200 panel is centred on the current screen width and height.
        panel.setCenteredBounds(centerPanelX, centerPanelY, 220, 200);
        panel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/admin.png")));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        panel.setMouseListener(GuiElementMovablePanel.CHILD_MOVABLE_LISTENER);

        GuiElementScrollPanel scrollPanel = new GuiElementScrollPanel();
        // The scroll panel is inset 10 units from the left and 30 from the top, leaving 25 and 40
        // units of margin across the panel size.
        scrollPanel.setBounds(new Rectangle(10, 30, panel.getSize().getX() - 25, panel.getSize().getY() - 40));
        scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
        scrollPanel.setBounded(true);
        scrollPanel.setAutoResizable(true);
        panel.add(scrollPanel);

        GuiElementList list = new GuiElementList();
        // The list starts at x 20 to leave a column for the 20-wide Ban buttons placed at x 0.
        list.setBounds(new Rectangle(20, 0, scrollPanel.getSize().getX() - 25, scrollPanel.getSize().getY()));
        list.setBackground(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        list.setLayout(new ListLayout());
        list.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        for (Pair<Pair<String, String>, GuiElementListElement> element : genElements()) {
            GuiElementListElement guiElement = element.getValue();
            list.add(guiElement);
            GuiElementButton button = new GuiElementButton();
            button.setName("Ban");
            // The button takes the row's y position as read right after the row is added, so it
            // lines up with that row.
            button.setBounds(0, guiElement.getPosition().getY(), 20, 13);
            button.setMouseListener(type -> {
                openWindow(new GuiElementBan(
                    this,
                    new Rectangle(100, 50, field_146294_l - 200, field_146295_m - 100),
                    element.getKey().getKey(),
                    stringGuiResult -> {
                        // An empty result means nothing is sent; otherwise the text goes through
                        // the player as a chat message.
                        if (!stringGuiResult.get().isEmpty()) {
                            Minecraft.func_71410_x().field_71439_g.func_71165_d(stringGuiResult.get());
                        }
                    })
                );
            });
            scrollPanel.add(button);
        }
        // The list is added after all the buttons it is aligned with.
        scrollPanel.add(list);

        addElement(panel);
        validate();
    }

    /**
     * Builds one row per saved message, pairing (sender, receiver) with the row element so the
     * caller can attach a Ban action.
     */
    private List<Pair<Pair<String, String>, GuiElementListElement>> genElements() {
        List<Pair<Pair<String, String>, GuiElementListElement>> elements = new ArrayList<>();
        for (MessageContainer container : ClientInfo.getSavedMessages()) {
            String text = container.getText();
            // Texts of up to 20 chars stay whole; a 25-char text becomes its first 17 chars,
            // trimmed, plus "...", so at most 20.
            String concatText = text.length() <= 20 ? text : text.substring(0, 17).trim().concat("...");
            // A name equal to the local player's name is shown in gold; RESET after each name
            // stops the gold from spreading.
            String senderFormatting = container.getSender().equals(Minecraft.func_71410_x().field_71439_g.func_70005_c_()) ? EnumChatFormatting.GOLD + "" : "";
            String receiverFormatting = container.getReceiver().equals(Minecraft.func_71410_x().field_71439_g.func_70005_c_()) ? EnumChatFormatting.GOLD + "" : "";
            String finalText = senderFormatting.concat(container.getSender())
                .concat(EnumChatFormatting.RESET.toString())
                .concat(" -> ")
                .concat(receiverFormatting)
                .concat(container.getReceiver())
                .concat(EnumChatFormatting.RESET.toString())
                .concat("   ")
                .concat(concatText);
            GuiElementListElement element = new GuiElementListElement(finalText);
            element.setMouseListener(new IMouseListener() {
                @Override
                public void onClick(GuiElement2D element, int mouseX, int mouseY, int mouseTypeClick) {
                    // The request payload is just the message's int id.
                    Network.sendToServer("get_message_by_id", buffer -> {
                        buffer.writeInt(container.getId());
                    });
                }
            });
            elements.add(new Pair<>(new Pair<>(container.getSender(), container.getReceiver()), element));
        }
        return elements;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
