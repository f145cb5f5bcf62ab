/*
 * Builds a screen where the player names a receiver, writes text, attaches items and enters one
 * money amount to send and one to request. The init method lays out a fixed-size panel whose child
 * positions are chained off earlier siblings, so moving one element shifts every element computed
 * from it. Twelve slots form a left block, filled from an inventory chooser over the player's
 * inventory, and a right block, filled from GuiElementItemChooser; each choice arrives through a
 * popup window. A hidden GuiChat supplies player-name completion for the receiver field. The send
 * button packs everything into a MessageContainer for the consumer given at construction.
 */
package ru.welrovio.side.client;

import java.awt.Color;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextAreaField;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextField;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlot;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlotSystem;
import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.gui.GuiElementInventoryChooser;
import ru.welrovio.messagesender.gui.GuiElementItemChooser;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;

public class GuiMessageCreate extends GuiElementContainer {

    /**
     * Receives each MessageContainer built by the send button; nothing else in this class reads
     * it.
     */
    private Consumer<MessageContainer> dataConsumer;
    /**
     * A separate InventoryPlayer filled from the local player's inventory in the constructor; it
     * is handed to every inventory chooser opened by the left-block slots.
     */
    private InventoryPlayer inv;
    /**
     * Never shown on screen; it gets the Minecraft instance and its own init call in the init
     * method, and is then used only for its input field and name-completion logic.
     */
    private GuiChat chat = new GuiChat();
    /**
     * Kept as a field, unlike the other widgets, because autoComplete and the send listener read
     * it after init returns; it is null until the init method has run.
     */
    private GuiElementTextField receiverField;

    public GuiMessageCreate(Container container,
                            Consumer<MessageContainer> dataConsumer) {
        super(container);
        this.dataConsumer = dataConsumer;
        // The inventory snapshot is taken here, once per screen instance, not on each chooser
        // opening.
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        inv = new InventoryPlayer(player);
        inv.func_70455_b(player.field_71071_by);
    }

    @SuppressWarnings("ALL")
    @Override
    public void func_73866_w_() {
        // The chat must get the Minecraft instance and run its own init before any Tab press,
        // because its input field is created there and the receiver listener writes into it.
        chat.field_146297_k = field_146297_k;
        chat.func_73866_w_();
        GuiElementPanel panel = new GuiElementPanel();
        // The main panel is 230 by 200 and centered on the screen; every element below is placed
        // relative to it or to its children.
        float centerPanelX = field_146294_l / 2.0f, centerPanelY = field_146295_m / 2.0f;
        panel.setCenteredBounds(centerPanelX, centerPanelY, 230, 200);
        panel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/back.png")));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);

        GuiElementPanel receiverPanel = new GuiElementPanel();
        // setRectBounds takes two corners, as the send button and slots panel show by passing
        // right and bottom edges; here the receiver strip runs from (4,4) to x = panel width − 75,
        // leaving room on the right for the send button.
        receiverPanel.setRectBounds(4, 4, panel.getSize().getX() - 75, 20);
        receiverPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));
        //получатель
        panel.add(receiverPanel);

        GuiElementPanel messagePanel = new GuiElementPanel();
        // Starts 4 below the receiver strip's bottom edge, so with the strip ending at y 20 it
        // starts at y 24; its bottom edge is the panel height divided by 1.6, which is 125 for the
        // 200-high panel.
        messagePanel.setRectBounds(4, receiverPanel.getPosition().getY() + receiverPanel.getSize().getY() + 4, panel.getSize().getX() - 4, panel.getSize().getY() / 1.6f);
        messagePanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));
        panel.add(messagePanel);

        receiverField = new GuiElementTextField(Loc.str("msg.write.receiver"));
        receiverField.setColorText(Color.WHITE);

        // The field is vertically centered on the receiver strip, with its top 5 above and its
        // bottom 5 below the strip's middle, giving a 10-high line.
        receiverField.setRectBounds(8, receiverPanel.getPosition().getY() + receiverPanel.getSize().getY() / 2.0f - 5,
                receiverPanel.getPosition().getX() + receiverPanel.getSize().getX(), receiverPanel.getPosition().getY() + receiverPanel.getSize().getY() / 2.0f + 5);
        receiverField.setMouseListener(new IMouseListener.MouseListenerImpl<GuiElementTextField>(GuiElementTextField.TEXT_FIELD_LISTENER) {
            @Override
            public void keyTyped(GuiElementTextField element, int mouseX, int mouseY, char symbol, int key) {
                // Tab puts the current text into the chat input behind a "/me " prefix, asks the
                // chat to complete player names, and then strips that four-character prefix to
                // copy the result back. For example "ab" becomes "/me ab" in the chat, and if
                // completion turns it into "/me abc" the field gets "abc".
                if (key == Keyboard.KEY_TAB) {
                    chat.field_146415_a.func_146180_a("/me " + element.getLabelText());
                    chat.func_146404_p_();//автодополнение имени получателя через чат
                    receiverField.setLabelText(chat.field_146415_a.func_146179_b().substring("/me ".length()));
                } else {
                    // Any other key clears a flag in the hidden chat before normal typing handles
                    // the key.
                    chat.field_146417_i = false;
                    super.keyTyped(element, mouseX, mouseY, symbol, key);
                }
            }
        });
        panel.add(receiverField);

        GuiElementButton send = new GuiElementButton();
        // The send button fills the gap right of the receiver strip: it starts 2 past the strip's
        // right edge, ends at the message area's right edge and shares the strip's top and bottom.
        send.setRectBounds(receiverPanel.getSize().getX() + receiverPanel.getPosition().getX() + 2, receiverPanel.getPosition().getY(), messagePanel.getPosition().getX() + messagePanel.getSize().getX(), receiverPanel.getPosition().getY() + receiverPanel.getSize().getY());
        send.setName(Loc.str("msg.send"));
        panel.add(send);

        GuiElementScrollPanel scrollPanel = new GuiElementScrollPanel();
        // The scroll panel takes exactly the message background's rectangle, so the slot layout
        // below can use its size in place of messagePanel's.
        scrollPanel.setBounds(new Rectangle(messagePanel.getPosition(), messagePanel.getSize()));
        scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
        scrollPanel.setBounded(true);
        scrollPanel.setAutoResizable(true);

        GuiElementTextAreaField area = new GuiElementTextAreaField();
        area.setBounds(new Rectangle(10, 10, scrollPanel.getSize().getX() - 10, scrollPanel.getSize().getY() - 10));
        // The area receives genText's localized string through appendDefault. The colour with
        // alpha 0.4 makes its text semi-transparent white.
        area.appendDefault(genText());
        area.setColorText(new Color(1f, 1f, 1f, 0.4f));
        area.setMouseListener(GuiElementTextAreaField.TEXT_AREA_FIELD_LISTENER);
        scrollPanel.add(area);
        //сообщение

        GuiElementPanel slotsPanel = new GuiElementPanel();
        // Fills the panel from 4 below the message area down to 4 above the panel's bottom edge,
        // as the backdrop for the slots and money fields.
        slotsPanel.setRectBounds(4, messagePanel.getPosition().getY() + messagePanel.getSize().getY() + 4, messagePanel.getPosition().getX() + messagePanel.getSize().getX(), panel.getSize().getY() - 4);
        slotsPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/bue.png")));
        panel.add(slotsPanel);
        //слоты и остальное
        GuiElementSlotSystem slotSystem = new GuiElementSlotSystem();
        // The top sits at 30 + scroll height + 6 and the bottom at 90 + scroll height + 10, so the
        // slot system is 64 high whatever the message area's size. With the 101-high message area
        // it runs from y 137 to 201.
        slotSystem.setRectBounds(10, 30 + scrollPanel.getSize().getY() + 6,
                panel.getSize().getX() - 10, (30 * 3) + scrollPanel.getSize().getY() + 10);
        slotSystem.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        slotSystem.setBounded(true);
        slotSystem.setColor(new Color(0f, 0f, 0f, 0f));
        //левая часть слотов
        GuiElementSlot slot = new GuiElementSlot();
        // Left block: three columns at x 5, 25 and 45 and two rows at y 5 and 25, each slot 17
        // square. Children 0 to 5 are added column by column, and the money strips and labels
        // below index getChildren by this order.
        slot.setBounds(new Rectangle(5, 5, 17, 17));
        slot.setMouseListener(getMouseListener(true, slot));
        slotSystem.add(slot);

        GuiElementSlot slot1 = new GuiElementSlot();
        slot1.setBounds(new Rectangle(5, 25, 17, 17));
        slot1.setMouseListener(getMouseListener(true, slot1));
        slotSystem.add(slot1);

        GuiElementSlot slot2 = new GuiElementSlot();
        slot2.setBounds(new Rectangle(25, 5, 17, 17));
        slot2.setMouseListener(getMouseListener(true, slot2));
        slotSystem.add(slot2);

        GuiElementSlot slot3 = new GuiElementSlot();
        slot3.setBounds(new Rectangle(25, 25, 17, 17));
        slot3.setMouseListener(getMouseListener(true, slot3));
        slotSystem.add(slot3);

        GuiElementSlot slot4 = new GuiElementSlot();
        slot4.setBounds(new Rectangle(45, 5, 17, 17));
        slot4.setMouseListener(getMouseListener(true, slot4));
        slotSystem.add(slot4);

        GuiElementSlot slot5 = new GuiElementSlot();
        slot5.setBounds(new Rectangle(45, 25, 17, 17));
        slot5.setMouseListener(getMouseListener(true, slot5));
        slotSystem.add(slot5);
        //правая часть слотов
        GuiElementSlot slot6 = new GuiElementSlot();
        // The right block mirrors the left from the slot system's right edge, with columns at
        // width − 25, width − 45 and width − 65. Children 6 and 7 form the outermost column, 8 and
        // 9 the middle and 10 and 11 the innermost.
        slot6.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 5, 5, 17, 17));
        slot6.setMouseListener(getMouseListener(false, slot6));
        slotSystem.add(slot6);

        GuiElementSlot slot7 = new GuiElementSlot();
        slot7.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 5, 25, 17, 17));
        slot7.setMouseListener(getMouseListener(false, slot7));
        slotSystem.add(slot7);

        GuiElementSlot slot8 = new GuiElementSlot();
        slot8.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 25, 5, 17, 17));
        slot8.setMouseListener(getMouseListener(false, slot8));
        slotSystem.add(slot8);

        GuiElementSlot slot9 = new GuiElementSlot();
        slot9.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 25, 25, 17, 17));
        slot9.setMouseListener(getMouseListener(false, slot9));
        slotSystem.add(slot9);

        GuiElementSlot slot10 = new GuiElementSlot();
        slot10.setBounds(new Rectangle(slotSystem.getSize().getX() - 40 - 25, 5, 17, 17));
        slot10.setMouseListener(getMouseListener(false, slot10));
        slotSystem.add(slot10);

        GuiElementSlot slot11 = new GuiElementSlot();
        slot11.setBounds(new Rectangle(slotSystem.getSize().getX() - 40 - 25, 25, 17, 17));
        slot11.setMouseListener(getMouseListener(false, slot11));
        slotSystem.add(slot11);
        //панели для ввода суммы денег
        GuiElementPanel moneySendBackground = new GuiElementPanel();//money
        // Child offsets are added to the slot system's position, so slot coordinates are relative
        // to it. The send strip spans from child 0's left edge to child 5's right edge, under the
        // whole left block, in a 10-high band from 18 to 8 above the slot system's bottom.
        moneySendBackground.setRectBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(0).getPosition().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18,
                slotSystem.getPosition().getX() + slotSystem.getChildren().get(5).getPosition().getX() + slotSystem.getChildren().get(5).getSize().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 8);
        moneySendBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white_list.png")));
        panel.add(moneySendBackground);

        GuiElementPanel moneySendIcon = new GuiElementPanel();
        // The icon sits 5 left of and 1 above the strip's left end, overlapping its start; the
        // text field below begins 10 in to clear it.
        moneySendIcon.setBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(0).getPosition().getX() - 5,
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18 - 1, 12, 12);
        moneySendIcon.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/money1.png")));
        //+1 вверх +5 влево, иконка 12х12
        panel.add(moneySendIcon);

        GuiElementTextField textFieldMoneySend = new GuiElementTextField("");
        // Shifted 10 right to clear the icon and 0.25 down from the strip; its right edge matches
        // the strip's.
        textFieldMoneySend.setRectBounds(moneySendBackground.getPosition().getX() + 10, moneySendBackground.getPosition().getY() + 0.25f,
                moneySendBackground.getPosition().getX() + moneySendBackground.getSize().getX(), moneySendBackground.getPosition().getY() + moneySendBackground.getSize().getY() + 0.25f);
        // Twelve digits can exceed int range; such input later fails Integer.parseInt and is
        // dropped like non-numeric text.
        textFieldMoneySend.setMaxLength(12);
        textFieldMoneySend.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
        textFieldMoneySend.setLabelText("");
        panel.add(textFieldMoneySend);

        GuiElementPanel moneyRequestBackground = new GuiElementPanel();//money
        // Mirror of the send strip under the right block, from innermost child 10's left edge to
        // outermost child 6's right edge.
        moneyRequestBackground.setRectBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(10).getPosition().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18,
                slotSystem.getPosition().getX() + slotSystem.getChildren().get(6).getPosition().getX() + slotSystem.getChildren().get(6).getSize().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 8);
        moneyRequestBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white_list.png")));
        panel.add(moneyRequestBackground);

        GuiElementPanel moneyRequestIcon = new GuiElementPanel();
        moneyRequestIcon.setBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(10).getPosition().getX() - 5,
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18 - 1, 12, 12);
        moneyRequestIcon.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/money1.png")));
        //+1 вверх +5 влево, иконка 12х12
        panel.add(moneyRequestIcon);

        final GuiElementTextField textFieldMoneyRequest = new GuiElementTextField("");
        textFieldMoneyRequest.setRectBounds(moneyRequestBackground.getPosition().getX() + 10, moneyRequestBackground.getPosition().getY() + 0.25f,
                moneyRequestBackground.getPosition().getX() + moneyRequestBackground.getSize().getX(), moneyRequestBackground.getPosition().getY() + moneyRequestBackground.getSize().getY() + 0.25f);
        textFieldMoneyRequest.setLabelText("");
        textFieldMoneyRequest.setMaxLength(12);
        textFieldMoneyRequest.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
        panel.add(textFieldMoneyRequest);
        //подпись
        GuiElementLabel labelSend = new GuiElementLabel("");
        labelSend.setCentered(true);
        labelSend.setAutoScalable(true);
        // Centered over child 2, the middle column of the left block, 6 above the slot system's
        // top.
        labelSend.setBounds(new Rectangle(slotSystem.getPosition().getX() + slotSystem.getChildren().get(2).getPosition().getX() + slotSystem.getChildren().get(2).getSize().getX() / 2,
                slotSystem.getPosition().getY() - 6, 10, 10));
        labelSend.setLabelText(Loc.str("msg.sending"));
        panel.add(labelSend);

        GuiElementLabel labelRequest = new GuiElementLabel("");
        labelRequest.setCentered(true);
        labelRequest.setAutoScalable(true);
        // Centered over child 8, the middle column of the right block, at the same height as the
        // send label.
        labelRequest.setBounds(new Rectangle(slotSystem.getPosition().getX() + slotSystem.getChildren().get(8).getPosition().getX() + slotSystem.getChildren().get(8).getSize().getX() / 2,
                slotSystem.getPosition().getY() - 6, 10, 10));
        labelRequest.setLabelText(Loc.str("msg.request"));
        panel.add(labelRequest);

        send.setMouseListener(mouseTypeClick -> {
            // A blank receiver only moves focus to the field; no message is built and the consumer
            // is not called. A receiver made only of spaces is not empty and passes.
            if (receiverField.getLabelText().isEmpty()) {
                receiverField.setFocus(true);
                return;
            }
            send.clickAnimation();
            // Each of the twelve slot-system stacks is stored in the message inventory at the same
            // index, and the whole inventory is then written into one NBT compound.
            InventoryMessage message = new InventoryMessage();
            message.func_70299_a(0, slotSystem.getStack(0));
            message.func_70299_a(1, slotSystem.getStack(1));
            message.func_70299_a(2, slotSystem.getStack(2));
            message.func_70299_a(3, slotSystem.getStack(3));
            message.func_70299_a(4, slotSystem.getStack(4));
            message.func_70299_a(5, slotSystem.getStack(5));

            message.func_70299_a(6, slotSystem.getStack(6));
            message.func_70299_a(7, slotSystem.getStack(7));
            message.func_70299_a(8, slotSystem.getStack(8));
            message.func_70299_a(9, slotSystem.getStack(9));
            message.func_70299_a(10, slotSystem.getStack(10));
            message.func_70299_a(11, slotSystem.getStack(11));
            NBTTagCompound items = new NBTTagCompound();
            message.writeToNbt(items);

            MessageContainer container = new MessageContainer();
            container.setItems(items);
            container.setText(area.getBuilder().toString());
            container.setReceiver(receiverField.getLabelText());
            // An empty or non-numeric field makes parseInt throw. The exception is swallowed, so
            // that amount is left unset on the container and the other amount is still tried.
            try {
                container.setSend(Integer.parseInt(textFieldMoneySend.getLabelText()));
            } catch (Exception ignored) {
            }
            try {
                container.setRequest(Integer.parseInt(textFieldMoneyRequest.getLabelText()));
            } catch (Exception ignored) {
            }
            // The button does not close the screen; anything after sending is up to the consumer.
            this.dataConsumer.accept(container);
        });

        // The slot system and scroll panel are attached last, after the send listener that
        // captures them has been set up.
        panel.add(slotSystem);
        panel.add(scrollPanel);
        addElement(panel);
        validate();
    }

    /**
     * Feeds completion candidates into the hidden chat, using the same "/me " wrapping as the Tab
     * handler, and copies the result back into the receiver field. It needs the init method to
     * have run first, because it uses both the chat's input field and receiverField.
     */
    public void autoComplete(String[] args) {
        chat.field_146415_a.func_146180_a("/me " + receiverField.getLabelText());
        chat.func_146406_a(args);
        receiverField.setLabelText(chat.field_146415_a.func_146179_b().substring("/me ".length()));
    }

    @SuppressWarnings("ALL")
    private IMouseListener getMouseListener(boolean inventorySlot, GuiElementSlot slot) {
        slot.setBackground(new Color(1f, 1f, 1f, 0.1f));
        return new IMouseListener() {
            @Override
            public void onClick(GuiElement2D element, int mouseX, int mouseY, int mouseTypeClick) {
                if (inventorySlot)
                    openInventoryChooser(result -> slot.setStack(result.get()));
                else
                    openChooser(result -> slot.setStack(result.get()));
            }
        };
    }

    private void openInventoryChooser(Consumer<GuiElementWindow.GuiResult<ItemStack>> consumer) {
        // The window is 220 by 200, offset by half its size from the screen center, so it is
        // centered like the main panel.
        float centerPanelX = field_146294_l / 2.0f, centerPanelY = field_146295_m / 2.0f;
        openWindow(new GuiElementInventoryChooser(this,
                new Rectangle(centerPanelX - 110, centerPanelY - 100, 220, 200), consumer, inv));
    }

    private void openChooser(Consumer<GuiElementWindow.GuiResult<ItemStack>> consumer) {
        float centerPanelX = field_146294_l / 2.0f, centerPanelY = field_146295_m / 2.0f;
        // The same centered 220 by 200 window as the inventory chooser, but without the player
        // inventory.
        openWindow(new GuiElementItemChooser(this,
                new Rectangle(centerPanelX - 110, centerPanelY - 100, 220, 200), consumer));
    }

    /**
     * Supplies the localized string put into the text area at init.
     */
    private String genText() {
        return Loc.str("msg.message");
    }

    @Override
    protected void updateRender() {
        // Zeroes the inherited rendersDebug counter before each base update.
        rendersDebug = 0;
        super.updateRender();
    }

    @Override
    protected boolean isBlackout() {
        // Returns false, turning off the base container's blackout for this screen.
        return false;
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    protected void func_73869_a(char symbol, int keyCode) {
        // An open chooser window is closed first. Only with none open does Escape leave for
        // GuiMessageManager.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if (getWindow() != null) {
                getWindow().close();
                return;
            }
            Minecraft.func_71410_x().func_147108_a(new GuiMessageManager());
            // Along with switching screens, Escape sends a "get_messages" request to the server
            // whose buffer writer adds nothing.
            Network.sendToServer("get_messages", buffer -> {

            });
            return;
        }
        super.func_73869_a(symbol, keyCode);
    }
}
