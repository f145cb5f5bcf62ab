/*
 * Dispatches each server-to-client packet by its string id. It reads the buffer fields in the
 * exact order the server wrote them, then updates client state or opens a screen. Message lists
 * are rebuilt from scratch in ClientInfo and shown in a list or history screen. A single message
 * opens a read screen with its attached inventory, and tell packets feed the private chat tabs and
 * the chat cache. Unknown ids are ignored and their payload is left unread.
 */
package ru.welrovio.messagesender.network.packet;

import java.util.LinkedList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IChatComponent;

import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.container.ContainerMessage;
import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.client.CoreClient;
import ru.welrovio.side.client.GuiHistory;
import ru.welrovio.side.client.GuiMessageManager;
import ru.welrovio.side.client.GuiMessageRead;

public class ToClientReader {

    /**
     * Runs once per received packet, and each case consumes only its own fields, so the reads must
     * stay in step with the matching writes in ToServerReader.
     */
    public static void receive(String id, PacketBuffer buffer) {
        switch (id) {
            case "send_messages": {
                // The list is cleared first so a reply replaces the cached messages instead of
                // adding to them; a length of zero leaves it empty and still opens the screen.
                ClientInfo.getSavedMessages().clear();
                int length = buffer.readInt();
                for (int i = 0; i < length; i++) {
                    int id_message = buffer.readInt();
                    String sender = ByteBufferUtil.readString(buffer);
                    String receiver = ByteBufferUtil.readString(buffer);
                    String text = ByteBufferUtil.readString(buffer);
                    long time = buffer.readLong();
                    int type = buffer.readInt();
                    ClientInfo.addMessage(id_message, sender, receiver, text, time, type);
                }
                // Sorts by time, newest first: for times 10 and 20 the message at 20 comes first.
                // The history case below keeps the server's order instead.
                ClientInfo.getSavedMessages().sort((o1, o2) -> o2.getTime().compareTo(o1.getTime()));
                Minecraft.func_71410_x().func_147108_a(new GuiMessageManager());
                break;
            }
            case "send_messages_all": {
                ClientInfo.getSavedMessages().clear();
                int length = buffer.readInt();
                for (int i = 0; i < length; i++) {
                    int id_message = buffer.readInt();
                    String sender = ByteBufferUtil.readString(buffer);
                    String receiver = ByteBufferUtil.readString(buffer);
                    String text = ByteBufferUtil.readString(buffer);
                    long time = buffer.readLong();
                    int type = buffer.readInt();
                    ClientInfo.addMessage(id_message, sender, receiver, text, time, type);
                }
                Minecraft.func_71410_x().func_147108_a(new GuiHistory());
                break;
            }
            case "send_message_by_id": {
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                // Field order is id, type, money, request, sender, receiver, text, then the
                // serialized inventory, which comes last because it follows the strings on the
                // wire.
                int idMessage = buffer.readInt();
                int type = buffer.readInt();
                int money = buffer.readInt();
                int request = buffer.readInt();
                String sender = ByteBufferUtil.readString(buffer);
                String receiver = ByteBufferUtil.readString(buffer);
                String text = ByteBufferUtil.readString(buffer);
                InventoryMessage inventoryMessage = new InventoryMessage();
                inventoryMessage.readByteBuf(buffer);
                Minecraft.func_71410_x().func_147108_a(new GuiMessageRead(new ContainerMessage(player), idMessage, inventoryMessage, text, sender, type, money, request, receiver));
                break;
            }
            case "send_tell_message": {
                String raw = ByteBufferUtil.readString(buffer);
                String player = ByteBufferUtil.readString(buffer);
                boolean isSender = buffer.readBoolean();

                // Only the receiving side is notified; the sender's own echo of a tell is not.
                if (!isSender) ClientInfo.notificationMsg();

                IChatComponent component = IChatComponent.Serializer.func_150699_a(raw);
                DataPrefix prefix = new DataPrefix(player, "<msg" + player + ">", "");

                // A conversation partner seen for the first time gets a prefix entry and a fresh
                // line list; MSG and stringCache grow together, so their entries stay paired by
                // position.
                if (!GuiPlayerChat.MSG.contains(player)) {
                    GuiPlayerChat.MSG.add(player, prefix);
                    GuiPlayerChat.stringCache.add(new LinkedList<>());
                    if (!CoreClient.conf.getAllChatPrefix().contains(prefix))
                        CoreClient.conf.getAllChatPrefix().add(prefix);
                    if (!CoreClient.conf.getChatPrefixSaves().contains(prefix))
                        CoreClient.conf.getChatPrefixSaves().add(prefix);
                    // If the private chat screen is open, it is replaced by a new one so the new
                    // tab appears, and the typed label text is copied to it after the screen is
                    // set.
                    if (Minecraft.func_71410_x().field_71462_r instanceof GuiPlayerChat) {
                        GuiPlayerChat current = (GuiPlayerChat) Minecraft.func_71410_x().field_71462_r;
                        String last = current.getField().getLabelText();
                        GuiPlayerChat chat = new GuiPlayerChat();
                        Minecraft.func_71410_x().func_147108_a(chat);
                        chat.getField().setLabelText(last);
                    }
                }

                // The line goes to the front of messageCache, so the cache holds the newest line
                // first.
                CoreClient.messageCache.addFirst(new ChatLine(Minecraft.func_71410_x().field_71456_v.func_73834_c(), component, 0));
                CoreClient.addMessage(component);
                break;
            }
            case "notification": {
                ClientInfo.notification();
                break;
            }
            case "gui_error": {
                // The error text is read and shown only when the current screen is a
                // GuiElementContainer; otherwise the string stays unread in the buffer.
                if (Minecraft.func_71410_x().field_71462_r instanceof GuiElementContainer) {
                    GuiElementContainer container = (GuiElementContainer) Minecraft.func_71410_x().field_71462_r;
                    container.openError(ByteBufferUtil.readString(buffer));
                }
                break;
            }
        }
    }

}
