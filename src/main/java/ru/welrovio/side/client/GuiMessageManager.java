/*
 * A client screen that lists the saved messages held by ClientInfo, shown either as the ones sent
 * to the local player or the ones sent by them, chosen by the filtered flag. func_73866_w_ builds
 * a centred panel with a view toggle button, a send button, three column headers and a scrollable
 * list, and genElements then fills that list with one row per matching message. The toggle opens a
 * new instance with the flag flipped rather than changing this one. Sending goes through
 * GuiMessageCreate, whose callback posts a PacketSendMessage, and clicking a row asks the server
 * for that message by its id.
 */
package ru.welrovio.side.client;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementList;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementListElement;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.layouts.ListLayout;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.container.ContainerMessage;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.network.PacketManager;
import ru.welrovio.messagesender.network.messages.PacketSendMessage;

public class GuiMessageManager extends GuiElementContainer
{
    /**
     * Both predicates compare names case-insensitively against the local player's current name,
     * which is read each time a message is tested rather than captured once; filterReceiver keeps
     * messages addressed to the player, filterSender keeps messages the player wrote.
     */
    private Predicate<MessageContainer> filterReceiver = message -> message.getReceiver().toLowerCase().equals(Minecraft.func_71410_x().field_71439_g.func_70005_c_().toLowerCase());
    private Predicate<MessageContainer> filterSender = message -> message.getSender().toLowerCase().equals(Minecraft.func_71410_x().field_71439_g.func_70005_c_().toLowerCase());
    /**
     * When true the screen shows sent messages (filterSender), otherwise received ones
     * (filterReceiver); the no-argument constructor leaves it false.
     */
    private boolean filtered;

    public GuiMessageManager()
    {
        super(new ContainerMessage(Minecraft.func_71410_x().field_71439_g));
    }

    public GuiMessageManager(boolean filtered)
    {
        super(new ContainerMessage(Minecraft.func_71410_x().field_71439_g));
        this.filtered = filtered;
    }

    /**
     * Builds the whole widget tree on each call: it is sized from field_146294_l and
     * field_146295_m, and the list rows are made by genElements before the panel is added and
     * validate runs.
     */
    @Override
    public void func_73866_w_()
    {
        GuiElementPanel panel = new GuiElementPanel();
        // Half of each screen dimension is the centre point, so the 230 by 200 panel sits in the
        // middle of the screen.
        float centerPanelX = this.field_146294_l / 2.0f;
        float centerPanelY = this.field_146295_m / 2.0f;
        panel.setCenteredBounds(centerPanelX, centerPanelY, 230, 200);
        panel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/back.png")));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        GuiElementButton from = new GuiElementButton();
        from.setRectBounds(10, 6, 90, 22);
        // The label names the view the button switches to, picked from the current value of
        // filtered.
        from.setName(filtered ? Loc.str("msg.send.on") : Loc.str("msg.send.in"));
        from.setTexture("button2");
        // The flag is not flipped in place; a fresh screen with the opposite flag replaces this
        // one, so the list is rebuilt from scratch with the other predicate.
        from.setMouseListener(type-> {
            Minecraft.func_71410_x().func_147108_a(new GuiMessageManager(!filtered));
        });
        panel.add(from);
        GuiElementButton send = new GuiElementButton();
        // The button is anchored to the panel's right edge; with a panel 230 wide its x range is
        // 155 to 220, matching the 10-pixel margin used on the left button.
        send.setRectBounds(panel.getSize().getX() - 75, 6, panel.getSize().getX() - 10, 22);
        send.setName(Loc.str("msg.send"));
        send.setMouseListener(type-> {
            send.clickAnimation();
            EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
            // A new ContainerMessage around the player is handed to GuiMessageCreate, and the
            // callback runs once the user confirms, packing the inventory, text, receiver and the
            // send and request values into one packet for the server.
            Minecraft.func_71410_x().func_147108_a(new GuiMessageCreate(new ContainerMessage(player), container-> {
                String text = container.getText();
                String sendTo = container.getReceiver();
                PacketManager.NETWORK.sendToServer(new PacketSendMessage(container.getInventory(), text, sendTo, container.getSend(), container.getRequest()));
            }));
        });
        panel.add(send);
        GuiElementScrollPanel scrollPanel = new GuiElementScrollPanel();
        // The scroll area starts 15 pixels below the send button's bottom edge and keeps a
        // 10-pixel margin on each side.
        scrollPanel.setBounds(new Rectangle(10, send.getPosition().getY() + send.getSize().getY() + 15, panel.getSize().getX() - 20, panel.getSize().getY() - 40));
        scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
        scrollPanel.setBounded(true);
        scrollPanel.setAutoResizable(true);
        panel.add(scrollPanel);
        GuiElementLabel dateColumn = new GuiElementLabel("");
        // The three headers sit 10 pixels above the scroll area at 20, 50 and 80 percent of its
        // width, the same fractions the row labels in genElements use, so columns line up.
        dateColumn.setBounds(scrollPanel.getPosition().getX() + scrollPanel.getSize().getX() * 0.2f, scrollPanel.getPosition().getY() - 10, 10, 10);
        dateColumn.setCentered(true);
        dateColumn.setLabelText(Loc.str("msg.column.data"));
        panel.add(dateColumn);
        GuiElementLabel fromColumn = new GuiElementLabel("");
        fromColumn.setBounds(scrollPanel.getPosition().getX() + scrollPanel.getSize().getX() * 0.5f, scrollPanel.getPosition().getY() - 10, 10, 10);
        fromColumn.setCentered(true);
        fromColumn.setLabelText(Loc.str("msg.column.from"));
        panel.add(fromColumn);
        GuiElementLabel toColumn = new GuiElementLabel("");
        toColumn.setBounds(scrollPanel.getPosition().getX() + scrollPanel.getSize().getX() * 0.8f, scrollPanel.getPosition().getY() - 10, 10, 10);
        toColumn.setCentered(true);
        toColumn.setLabelText(Loc.str("msg.column.to"));
        panel.add(toColumn);
        // The list is transparent and fills the scroll panel, so the panel's background shows
        // behind the rows.
        GuiElementList list = new GuiElementList();
        list.setBounds(new Rectangle(0, 0, scrollPanel.getSize().getX(), scrollPanel.getSize().getY()));
        list.setBackground(new Color(0.0f, 0.0f, 0.0f, 0.0f));
        list.setLayout(new ListLayout());
        list.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        scrollPanel.add(list);
        genElements(list);
        this.addElement(panel);
        this.validate();
    }

    /**
     * Returns a new list; the saved list passed in is only streamed, not altered, and an empty
     * input simply yields an empty result.
     */
    private List<MessageContainer> filter(List<MessageContainer> set)
    {
        Stream<MessageContainer> stream = set.stream();
        return filtered? stream.filter(filterSender).collect(Collectors.toList()) : stream.filter(filterReceiver).collect(Collectors.toList());
    }

    private void genElements(GuiElementList list)
    {
        // Each matching message gets one row; if none match the list stays empty and only the
        // headers show.
        List<MessageContainer> messages = filter(ClientInfo.getSavedMessages());

        for(MessageContainer container : messages)
        {
            GuiElementListElement element = new GuiElementListElement(null);
            // Clicking a row sends its id as a single int under the "get_message_by_id" channel;
            // nothing in this screen handles the reply.
            element.setMouseListener(mouseTypeClick-> {
                Network.sendToServer("get_message_by_id", buffer->{
                    buffer.writeInt(container.getId());
                });
            });
            list.add(element);
            GuiElementPanel subPanel = new GuiElementPanel();
            subPanel.setBounds(new Rectangle(new Vec2f(), element.getSize()));
            // The row texture depends on the message type: 3, 2, 0 and any other value each get
            // their own texture.
            if(container.getType() == 3)
                subPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/green.png")));
            else if(container.getType() == 2)
                subPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/read.png")));
            else
                if(container.getType() != 0)
                    subPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/bue.png")));
                else
                    subPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white_list.png")));
            element.add(subPanel);
            GuiElementLabel labelTime = new GuiElementLabel("");
            // Labels are centred at 20, 50 and 80 percent of the row width, pulled 3, 2 and 1
            // pixels left, and placed 4 pixels above the row's vertical middle at half text scale.
            labelTime.setBounds(element.getSize().getX() * 0.2f-3, element.getSize().getY() / 2.0f - 4, 10, 10);
            labelTime.setCentered(true);
            labelTime.setLabelText(toString(container.getTime()));
            labelTime.setTextScale(0.5f);
            element.add(labelTime);
            GuiElementLabel labelFrom = new GuiElementLabel("");
            labelFrom.setBounds(element.getSize().getX() * 0.5f-2, element.getSize().getY() / 2.0f - 4, 10, 10);
            labelFrom.setCentered(true);
            labelFrom.setLabelText(container.getSender());
            labelFrom.setTextScale(0.5f);
            element.add(labelFrom);
            GuiElementLabel labelTo = new GuiElementLabel("");
            labelTo.setBounds(element.getSize().getX() * 0.8f-1, element.getSize().getY() / 2.0f - 4, 10, 10);
            labelTo.setCentered(true);
            labelTo.setLabelText(container.getReceiver());
            labelTo.setTextScale(0.5f);
            element.add(labelTo);
        }
    }

    /**
     * Formats the timestamp as "yyyy-MM-dd HH:mm:ss" using its local date fields; fractional
     * seconds are dropped.
     */
    public String toString(Timestamp timestamp)
    {
        // The date getters give years since 1900 and zero-based months, so a getYear of 124 and a
        // getMonth of 2 become 2024 and 3.
        int year = 1900 + timestamp.getYear();
        int month = 1 + timestamp.getMonth();
        int day = timestamp.getDate();
        int hour = timestamp.getHours();
        int minute = timestamp.getMinutes();
        int second = timestamp.getSeconds();
        String yearZeros = "0000";
        StringBuilder timestampBuilder;
        String yearString;
        String monthString;
        String dayString;
        String hourString;
        String minuteString;
        String secondString;

        timestampBuilder = new StringBuilder();

        // Years below 1000 are left-padded to four digits from yearZeros, so 987 gives "0" plus
        // "987", that is "0987".
        if (year < 1000)
        {
            // Add leading zeros
            yearString = "" + year;
            yearString = yearZeros.substring(0, (4 - yearString.length())) +
                    yearString;
        }
        else
        {
            yearString = "" + year;
        }
        // Each remaining field is padded to two digits, so March 5 at 9:07:02 becomes "03", "05",
        // "09", "07", "02".
        if (month < 10)
        {
            monthString = "0" + month;
        }
        else
        {
            monthString = Integer.toString(month);
        }
        if (day < 10)
        {
            dayString = "0" + day;
        }
        else
        {
            dayString = Integer.toString(day);
        }
        if (hour < 10)
        {
            hourString = "0" + hour;
        }
        else
        {
            hourString = Integer.toString(hour);
        }
        if (minute < 10)
        {
            minuteString = "0" + minute;
        }
        else
        {
            minuteString = Integer.toString(minute);
        }
        if (second < 10)
        {
            secondString = "0" + second;
        }
        else
        {
            secondString = Integer.toString(second);
        }

        // The pieces join as 2024-03-05 09:07:02 for the example above.
        timestampBuilder.append(yearString);
        timestampBuilder.append("-");
        timestampBuilder.append(monthString);
        timestampBuilder.append("-");
        timestampBuilder.append(dayString);
        timestampBuilder.append(" ");
        timestampBuilder.append(hourString);
        timestampBuilder.append(":");
        timestampBuilder.append(minuteString);
        timestampBuilder.append(":");
        timestampBuilder.append(secondString);

        return timestampBuilder.toString();
    }
    
    /**
     * Both overrides return a fixed false regardless of screen state.
     */
    @Override
    protected boolean isBlackout() {
        return false;
    }
    
    public boolean func_73868_f() {
        return false;
    }

}
