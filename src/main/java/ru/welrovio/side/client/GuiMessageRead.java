/*
 * Shows one received message on the client: its text, sender, twelve item slots split into two
 * groups of six, a requested amount and an attached amount, and, depending on the message, a
 * decline and an accept button. The constructor only stores the data and localizes two fixed
 * texts, while func_73866_w_ builds the whole element tree, laying everything out relative to a
 * 230 by 200 root centred on the screen. What is shown depends on type, on whether anything is
 * attached, and on whether the local player's name equals sendTo ignoring case. Both buttons and
 * the Escape key talk to the server through Network with the message id or a refresh request.
 */
package ru.welrovio.side.client;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextArea;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlot;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlotSystem;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;

public class GuiMessageRead extends GuiElementContainer {
    /**
     * Source of the twelve stacks placed in the slots and of the isEmpty check that hides or shows
     * the buttons.
     */
    private InventoryMessage message;
    private String text;
    private String sendFrom;
    private String sendTo;
    /**
     * Written into the decline_message and receive_message packets so the server knows which
     * message is meant.
     */
    private int id;
    /**
     * Types 2, 3 and 4 hide the decline button, and types 2 and 3 also hide the accept button.
     */
    private int type;
    private int money;
    /**
     * Shown next to the left slot group, while money is shown next to the right group; request
     * counts toward showing the decline button but not the accept button.
     */
    private int request;

    public GuiMessageRead(Container inventoryContainer, int id, InventoryMessage message, String text, String sendFrom, int type, int money, int request, String sendTo) {
        super(inventoryContainer);
        this.message = message;
        this.text = text;



        // Only these two exact English texts are replaced by localized ones, and any other text is
        // shown as given; a null text throws NullPointerException here.
        if (this.text.equals("Price of message"))
            this.text = Loc.str("msg.res.price");

        else if (this.text.equals("Return of message")){
            this.text = Loc.str("msg.res.return");
        }

        this.sendFrom = sendFrom;
        this.id = id;
        this.type = type;
        this.money = money;
        this.request = request;
        this.sendTo = sendTo;
    }

    @Override
    protected boolean isBlackout() {
        return false;
    }

    @Override
    public void func_73866_w_() {
        GuiElementPanel root = new GuiElementPanel();
        float widthRoot = 230;
        float heightRoot = 200;
        // Halving field_146294_l and field_146295_m gives the point the root is centred on, so the
        // 230 by 200 panel stays in the middle whenever this method runs again.
        float x = field_146294_l / 2.0F;
        float y = field_146295_m / 2.0F;
        root.setCenteredBounds(x, y, widthRoot, heightRoot);
        root.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/back.png")));
        root.setMouseListener(GuiElementPanel.CHILD_LISTENER);

        GuiElementPanel headerBar = new GuiElementPanel();
        // The bounds are corner pairs: the header ends 75 short of the root width (155 of 230),
        // leaving room for the decline button to its right.
        headerBar.setRectBounds(4, 4, root.getSize().getX() - 75, 20);
        headerBar.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));

        GuiElementPanel contentBar = new GuiElementPanel();
        // The content bar starts 4 below the header and its bottom edge is the root height divided
        // by 1.6, which is 125 for a height of 200.
        contentBar.setRectBounds(4, headerBar.getPosition().getY() + headerBar.getSize().getY() + 4, root.getSize().getX() - 4, root.getSize().getY() / 1.6F);
        contentBar.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));
        root.add(contentBar);

        GuiElementLabel textHeader = new GuiElementLabel(Loc.str("msg.from") + sendFrom);
        textHeader.setAutoScalable(true);
        textHeader.setColorText(Color.WHITE);
        // A 10-high band centred on the header's vertical midpoint.
        textHeader.setRectBounds(8, headerBar.getPosition().getY() + headerBar.getSize().getY() / 2 - 5,
                100,
                headerBar.getPosition().getY() + headerBar.getSize().getY() / 2 + 5);

        root.add(textHeader);
        GuiElementButton buttonDecline = new GuiElementButton();

        // From 2 past the header's right edge to the content bar's right edge, and as tall as the
        // header, so it fills the gap left at 77.
        buttonDecline.setRectBounds(headerBar.getSize().getX() + headerBar.getPosition().getX() + 2, headerBar.getPosition().getY(), contentBar.getPosition().getX() + contentBar.getSize().getX(), headerBar.getPosition().getY()  + headerBar.getSize().getY());
        buttonDecline.setName(Loc.str("msg.decline"));
        buttonDecline.setTexture("button3");

        // When there is nothing to decline, the header is widened to the full width instead, and
        // the button is never added even though its listener is still set further down.
        if (type == 2 || type == 3 || type == 4 || (message.isEmpty() && money == 0 && request == 0)) {
            headerBar.setRectBounds(4, 4, root.getSize().getX() - 4, 20);
        } else {
            root.add(buttonDecline);
        }
        root.add(headerBar);

        GuiElementScrollPanel scrollPanel = new GuiElementScrollPanel();
        // Uses the content bar's position and size, so the text scrolls inside the white content
        // area.
        scrollPanel.setBounds(new Rectangle(contentBar.getPosition(), contentBar.getSize()));
        scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
        scrollPanel.setBounded(true);
        scrollPanel.setAutoResizable(true);

        GuiElementTextArea area = new GuiElementTextArea();
        // Inset by 10 from the scroll panel's origin.
        area.setBounds(new Rectangle(10, 10, scrollPanel.getSize().getX() - 10, scrollPanel.getSize().getY() - 10));
        area.append(text);
        area.setColorText(new Color(1.0F, 1.0F, 1.0F, 0.4F));
        scrollPanel.add(area);

        GuiElementPanel panelDown = new GuiElementPanel();
        // Fills the space from 4 below the content bar down to 4 above the root's bottom edge.
        panelDown.setRectBounds(4, contentBar.getPosition().getY() + contentBar.getSize().getY() + 4, contentBar.getPosition().getX() + contentBar.getSize().getX(), root.getSize().getY() - 4);
        panelDown.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/bue.png")));
        root.add(panelDown);


        GuiElementSlotSystem slotSystem = new GuiElementSlotSystem();

        // Placed below the scroll panel, its bounds derived from its height: the top is 36 below
        // and the bottom 100 below that height, giving a 64-high strip.
        slotSystem.setRectBounds(10, 30 + scrollPanel.getSize().getY() + 6, root.getSize().getX() - 10, 90 + scrollPanel.getSize().getY() + 10);
        slotSystem.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        slotSystem.setBounded(true);
        slotSystem.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));

        // Slots 0 to 5 form the left group in three columns at x 5, 25 and 45 and two rows at y 5
        // and 25, and children are indexed in the order they are added.
        GuiElementSlot slot = new GuiElementSlot();
        slot.setBounds(new Rectangle(5, 5, 17,17));
        slot.setMouseListener(getMouseListener(true, slot));
        slotSystem.add(slot);

        GuiElementSlot slot1 = new GuiElementSlot();
        slot1.setBounds(new Rectangle(5, 25, 17,17));
        slot1.setMouseListener(getMouseListener(true, slot1));
        slotSystem.add(slot1);

        GuiElementSlot slot2 = new GuiElementSlot();
        slot2.setBounds(new Rectangle(25, 5, 17,17));
        slot2.setMouseListener(getMouseListener(true, slot2));
        slotSystem.add(slot2);

        GuiElementSlot slot3 = new GuiElementSlot();
        slot3.setBounds(new Rectangle(25, 25, 17,17));
        slot3.setMouseListener(getMouseListener(true, slot3));
        slotSystem.add(slot3);

        GuiElementSlot slot4 = new GuiElementSlot();
        slot4.setBounds(new Rectangle(45, 5, 17,17));
        slot4.setMouseListener(getMouseListener(true, slot4));
        slotSystem.add(slot4);

        GuiElementSlot slot5 = new GuiElementSlot();
        slot5.setBounds(new Rectangle(45, 25, 17,17));
        slot5.setMouseListener(getMouseListener(true, slot5));
        slotSystem.add(slot5);


        // Slots 6 to 11 form the right group, placed from the slot system's right edge at 25, 45
        // and 65 in from it, so the group mirrors the left one whatever the width.
        GuiElementSlot slot6 = new GuiElementSlot();
        slot6.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 5, 5, 17,17));
        slot6.setMouseListener(getMouseListener(false, slot6));
        slotSystem.add(slot6);

        GuiElementSlot slot7 = new GuiElementSlot();
        slot7.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 5, 25, 17,17));
        slot7.setMouseListener(getMouseListener(false, slot7));
        slotSystem.add(slot7);

        GuiElementSlot slot8 = new GuiElementSlot();
        slot8.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 25, 5, 17,17));
        slot8.setMouseListener(getMouseListener(false, slot8));
        slotSystem.add(slot8);

        GuiElementSlot slot9 = new GuiElementSlot();
        slot9.setBounds(new Rectangle(slotSystem.getSize().getX() - 20 - 25, 25, 17,17));
        slot9.setMouseListener(getMouseListener(false, slot9));
        slotSystem.add(slot9);

        GuiElementSlot slot10 = new GuiElementSlot();
        slot10.setBounds(new Rectangle(slotSystem.getSize().getX() - 40 - 25, 5, 17,17));
        slot10.setMouseListener(getMouseListener(false, slot10));
        slotSystem.add(slot10);

        GuiElementSlot slot11 = new GuiElementSlot();
        slot11.setBounds(new Rectangle(slotSystem.getSize().getX() - 40 - 25, 25, 17,17));
        slot11.setMouseListener(getMouseListener(false, slot11));
        slotSystem.add(slot11);
        // The recipient sees the message from their side, everyone else sees the sender's inventory
        ItemStack[] stacks;
        if (Minecraft.func_71410_x().field_71439_g.func_70005_c_().toLowerCase().equals(sendTo.toLowerCase()))
            stacks = message.getRecipientInterpretation();
        else stacks = message.getInventoryArray();
        // Child index and array index line up, so stacks must hold at least twelve entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        slotSystem.setStack(0, stacks[0]);
        slotSystem.setStack(1, stacks[1]);
        slotSystem.setStack(2, stacks[2]);
        slotSystem.setStack(3, stacks[3]);
        slotSystem.setStack(4, stacks[4]);
        slotSystem.setStack(5, stacks[5]);
        slotSystem.setStack(6, stacks[6]);
        slotSystem.setStack(7, stacks[7]);
        slotSystem.setStack(8, stacks[8]);
        slotSystem.setStack(9, stacks[9]);
        slotSystem.setStack(10, stacks[10]);
        slotSystem.setStack(11, stacks[11]);

        GuiElementPanel moneyRequestBackground = new GuiElementPanel();
        // A 10-high strip running from slot 0's left edge to slot 5's right edge, ending 8 above
        // the slot system's bottom; child positions are local, so the slot system's position is
        // added.
        moneyRequestBackground.setRectBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(0).getPosition().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18,
                slotSystem.getPosition().getX() + slotSystem.getChildren().get(5).getPosition().getX() + slotSystem.getChildren().get(5).getSize().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 8);
        moneyRequestBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white_list.png")));
        root.add(moneyRequestBackground);

        GuiElementPanel moneyRequestIcon = new GuiElementPanel();
        // The 12 by 12 icon overlaps the strip's left end, 5 to its left and 1 above it.
        moneyRequestIcon.setBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(0).getPosition().getX() - 5,
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18 - 1,
                12, 12);
        moneyRequestIcon.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/money1.png")));

        root.add(moneyRequestIcon);

        GuiElementLabel textFieldMoneyRequest = new GuiElementLabel("" + request);
        // Text starts 10 into the strip to clear the icon and sits 0.25 lower than the strip.
        textFieldMoneyRequest.setRectBounds(moneyRequestBackground.getPosition().getX() + 10,
                moneyRequestBackground.getPosition().getY() + 0.25F,
                moneyRequestBackground.getPosition().getX() + moneyRequestBackground.getSize().getX(),
                moneyRequestBackground.getPosition().getY() + moneyRequestBackground.getSize().getY() + 0.25F);

        root.add(textFieldMoneyRequest);

        GuiElementPanel moneyBackground = new GuiElementPanel();
        // The same strip for the right group, from slot 10's left edge (65 in from the right) to
        // slot 6's right edge.
        moneyBackground.setRectBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(10).getPosition().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18,
                slotSystem.getPosition().getX() + slotSystem.getChildren().get(6).getPosition().getX() + slotSystem.getChildren().get(6).getSize().getX(),
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 8);
        moneyBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white_list.png")));
        root.add(moneyBackground);

        GuiElementPanel moneyIcon = new GuiElementPanel();
        moneyIcon.setBounds(slotSystem.getPosition().getX() + slotSystem.getChildren().get(10).getPosition().getX() - 5,
                slotSystem.getPosition().getY() + slotSystem.getSize().getY() - 18 - 1,
                12, 12);
        moneyIcon.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/money1.png")));

        root.add(moneyIcon);

        GuiElementLabel textFieldMoney = new GuiElementLabel("" + money);
        textFieldMoney.setRectBounds(moneyBackground.getPosition().getX() + 10,
                moneyBackground.getPosition().getY() + 0.25F,
                moneyBackground.getPosition().getX() + moneyBackground.getSize().getX(),
                moneyBackground.getPosition().getY() + moneyBackground.getSize().getY() + 0.25F);
        root.add(textFieldMoney);

        GuiElementLabel labelSend = new GuiElementLabel("");
        labelSend.setCentered(true);
        labelSend.setAutoScalable(true);
        // Centred over slot 2, the middle column of the left group, 6 above the slot system.
        labelSend.setBounds(new Rectangle(slotSystem.getPosition().getX() + slotSystem.getChildren().get(2).getPosition().getX() + (slotSystem.getChildren().get(2).getSize().getX() / 2),
                slotSystem.getPosition().getY() - 6, 10, 10));

        labelSend.setLabelText(Loc.str("msg.sending"));
        root.add(labelSend);

        GuiElementLabel labelRequest = new GuiElementLabel("");
        labelRequest.setCentered(true);
        labelRequest.setAutoScalable(true);
        // Centred over slot 8, the middle column of the right group.
        labelRequest.setBounds(new Rectangle(slotSystem.getPosition().getX() + slotSystem.getChildren().get(8).getPosition().getX() + (slotSystem.getChildren().get(8).getSize().getX() / 2),
                slotSystem.getPosition().getY() - 6, 10, 10));

        labelRequest.setLabelText(Loc.str("msg.get"));
        root.add(labelRequest);

        // The refresh request is sent from inside the callback that fills the decline packet,
        // right after the id is written.
        buttonDecline.setMouseListener(mouseType -> Network.sendToServer("decline_message", buffer -> {
            buffer.writeInt(id);
            Network.sendToServer("get_messages", buffer1 -> {});
        }));

        root.add(slotSystem);
        root.add(scrollPanel);

        GuiElementButton accept = new GuiElementButton();
        accept.setName("");
        accept.setTexture("button/exchange");
        // A 50-wide button centred horizontally in the slot system, with 10 of margin above and
        // below.
        accept.setRectBounds(slotSystem.getSize().getX() / 2 - 25, 10, slotSystem.getSize().getX() / 2 + 25, slotSystem.getSize().getY() - 10);
        accept.setMouseListener(mouseType -> Network.sendToServer("receive_message", buffer -> buffer.writeInt(id)));

        // Accept appears only for the recipient, for types other than 2 and 3, and when items or
        // money are attached; a request alone is not enough.
        if (type != 2 && type != 3 && (!message.isEmpty() || money != 0) && Minecraft.func_71410_x().field_71439_g.func_70005_c_().toLowerCase().equals(sendTo.toLowerCase())) {
            slotSystem.add(accept);
        }
        addElement(root);
        validate();
    }

    private IMouseListener getMouseListener(boolean inventorySlot, GuiElementSlot slot) {
        // Tints the slot with a faint white background; the value returned is what the callers
        // install as the slot's mouse listener.
        slot.setBackground(new Color(1.0F, 1.0F, 1.0F, 0.1F));
        return null;
    }

    public boolean func_73868_f() {
        return false;
    }

    private String genText() {
        return Loc.str("msg.message");
    }

    @Override
    protected void func_73869_a(char character, int keyPress) {
        // Escape returns to the message list and refreshes it
        if (keyPress == Keyboard.KEY_ESCAPE) {
            Minecraft.func_71410_x().func_147108_a(new GuiMessageManager());
            Network.sendToServer("get_messages", buffer -> {});
            return;
        }
        super.func_73869_a(character, keyPress);
    }

    @Override
    protected void updateRender() {
        // Zeroes the inherited rendersDebug counter before each render update is passed to the
        // base class.
        rendersDebug = 0;
        super.updateRender();
    }
}
