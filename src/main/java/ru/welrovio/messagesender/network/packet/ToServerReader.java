/*
 * Handles client-to-server packets by id. It checks who the player is, queries or changes stored
 * messages through Messenger, and answers with ToClientReader packets or chat text. Message
 * lookups return through callbacks, so replies are sent from inside them. Declining and accepting
 * a message both move items and money; each takes CoreServer.listener()'s lock after issuing the
 * lookup and releases it on every path of the found and not-found callbacks. Each message carries
 * twelve inventory slots: slots 0–5 go to the receiver, and slots 6–11 are what the receiver must
 * hand over.
 */
package ru.welrovio.messagesender.network.packet;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import net.minecraft.command.CommandException;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;

import ru.welrovio.api.gui_v2.container.IIInventory;
import ru.welrovio.messagesender.asm.ClassCommandMessageTransformer;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.data.RegionManager;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.server.CoreServer;
import ru.welrovio.side.server.Messenger;
import ru.zixel.economy.api.EconomyAPI;

public class ToServerReader {

    /**
     * player is the packet's sender and is used for every permission check; handler is only passed
     * along on the recursive call.
     */
    public static void receive(String id, PacketBuffer buffer, EntityPlayer player, NetHandlerPlayServer handler) {
        switch (id) {
            case "get_messages":
                // Listing is refused outside the area checked by RegionManager, and the player
                // gets a translated chat notice instead of a reply. The lowercased name is what
                // getMessagesParticipant is queried with.
                if (RegionManager.inside(player)) {
                    Messenger.getMessagesParticipant(player.func_70005_c_().toLowerCase(), (list) -> {
                        Network.addToClientPacket("send_messages", buf -> {
                            buf.writeInt(list.size());
                            for (MessageContainer container : list) {
                                // Each record is id, sender, receiver, text, time in epoch
                                // milliseconds, then type, which is the same order ToClientReader
                                // reads for send_messages.
                                buf.writeInt(container.getId());
                                ByteBufferUtil.writeString(buf, container.getSender());
                                ByteBufferUtil.writeString(buf, container.getReceiver());
                                ByteBufferUtil.writeString(buf, container.getText());
                                buf.writeLong(container.getTime().getTime());
                                buf.writeInt(container.getType());
                            }
                        }, player);
                    });
                } else {
                    player.func_145747_a(new ChatComponentTranslation("msg.unsafe"));
                }
                break;
            case "get_messages_all":
                // Admin membership is tested with the name as given, not lowercased, and a player
                // who is not an admin gets no reply at all.
                if (!CoreServer.SERVER_MAIN_CONFIG.getAdminPlayer().contains(player.func_70005_c_())) return;
                Messenger.getMessagesAll((list) -> {
                    Network.addToClientPacket("send_messages_all", buf -> {
                        buf.writeInt(list.size());
                        for (MessageContainer container : list) {
                            buf.writeInt(container.getId());
                            ByteBufferUtil.writeString(buf, container.getSender());
                            ByteBufferUtil.writeString(buf, container.getReceiver());
                            ByteBufferUtil.writeString(buf, container.getText());
                            buf.writeLong(container.getTime().getTime());
                            buf.writeInt(container.getType());
                        }
                    }, player);
                });
                break;
            case "get_message_by_id": {
                int idMessage = buffer.readInt();
                Messenger.getMessage(idMessage, (message) -> {
                    // Names are compared case-insensitively. The sender, the receiver, or a player
                    // whose field_71075_bZ.field_75098_d flag is set may view the message.
                    if (message.getSender().toLowerCase().equals(player.func_70005_c_().toLowerCase()) || message.getReceiver().toLowerCase().equals(player.func_70005_c_().toLowerCase()) || player.field_71075_bZ.field_75098_d) {
                        Network.addToClientPacket("send_message_by_id", buf -> {
                            buf.writeInt(message.getId());
                            buf.writeInt(message.getType());
                            // The getSend amount travels in the field that ToClientReader reads as
                            // money.
                            buf.writeInt(message.getSend());
                            buf.writeInt(message.getRequest());
                            ByteBufferUtil.writeString(buf, message.getSender());
                            ByteBufferUtil.writeString(buf, message.getReceiver());
                            ByteBufferUtil.writeString(buf, message.getText());
                            InventoryMessage inventoryMessage = new InventoryMessage();
                            inventoryMessage.readFromNbt(message.getItems());
                            inventoryMessage.writeByteBuf(buf);
                        }, player);
                        // Only the receiver's viewing changes the status. An empty message (no
                        // money sent, none requested, no items) that is not type 2 is set to 1 and
                        // then 3 at once, since there is nothing to accept. Any other message is
                        // set only to 1.
                        if (message.getReceiver().toLowerCase().equals(player.func_70005_c_().toLowerCase())) {
                            if (message.getSend() == 0 && message.getRequest() == 0 && message.getInventory().isEmpty()) {
                                if (message.getType() != 2) {
                                    Messenger.setMessageStatus(idMessage, 1);
                                    Messenger.setMessageStatus(idMessage, 3);
                                }
                            } else {
                                Messenger.setMessageStatus(idMessage, 1);
                            }
                        }
                    }
                }, () -> {
                });
                break;
            }
            case "decline_message": {
                int idMessage = buffer.readInt();
                Messenger.getMessage(idMessage, (message) -> {
                    // Only types 0 and 1 may be declined, and an empty message cannot be. Either
                    // party may decline; anyone else gets the not_receiver screen error.
                    if (!(message.getType() == 1 || message.getType() == 0))
                        player.func_145747_a(new ChatComponentText("Message can not be decline!"));
                    else if (message.getSend() == 0 && message.getRequest() == 0 && message.getInventory().isEmpty())
                        player.func_145747_a(new ChatComponentText("Message can not be decline, it is empty!"));
                    else if (!message.getReceiver().toLowerCase().equals(player.func_70005_c_().toLowerCase()) && !message.getSender().toLowerCase().equals(player.func_70005_c_().toLowerCase())) {
                        Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "not_receiver"), player);
                    } else {
                        // The return message, type 4, goes from the receiver back to the sender
                        // with slots 0–5 and the getSend amount; slots 6–11 are not copied. For 50
                        // sent with two stacks in slots 0 and 1, the sender gets a return of 50
                        // and those two stacks.
                        MessageContainer returnMessage = new MessageContainer();
                        returnMessage.setType(4);
                        returnMessage.setTime(Timestamp.valueOf(LocalDateTime.now()));
                        returnMessage.setReceiver(message.getSender());
                        returnMessage.setSender(message.getReceiver());
                        InventoryMessage inventoryMessage = new InventoryMessage();
                        IIInventory copyFrom = message.getInventory().concat(0, 6);
                        for (int i = 0; i < 6; i++) inventoryMessage.func_70299_a(i, copyFrom.func_70301_a(i));
                        NBTTagCompound items = new NBTTagCompound();
                        inventoryMessage.writeToNbt(items);
                        returnMessage.setItems(items);
                        returnMessage.setSend(message.getSend());
                        returnMessage.setText("Return of message");
                        // Sets status 2 on the original. The lock is released from the addMessage
                        // callback, and the return below skips the unlock at the end of the
                        // lambda.
                        Messenger.setMessageStatus(idMessage, 2, true, () -> {
                        });
                        Messenger.addMessage(returnMessage, true, () -> CoreServer.listener().unlock());
                        return;
                    }
                    CoreServer.listener().unlock();
                }, () -> CoreServer.listener().unlock());
                // lock() is called after getMessage is issued, and each callback path ends in one
                // unlock call.
                CoreServer.listener().lock();
                break;
            }
            case "receive_message": {
                int idMessage = buffer.readInt();
                Messenger.getMessage(idMessage, (message) -> {
                    // Only the receiver can accept; unlike declining, the sender cannot.
                    if (!(message.getReceiver().toLowerCase().equals(player.func_70005_c_().toLowerCase()))) {
                        Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "not_receiver"), player);
                    } else {
                        // The chat texts show the meanings used here: 0 is not yet read, 2 is
                        // declined and 3 is accepted. Every other type, such as 1 or 4, falls to
                        // the default and can be accepted.
                        switch (message.getType()) {
                            case 0:
                                player.func_145747_a(new ChatComponentText("Message not read yet!"));
                                break;
                            case 2:
                                player.func_145747_a(new ChatComponentText("Message already declined!"));
                                break;
                            case 3:
                                player.func_145747_a(new ChatComponentText("Message already accepted!"));
                                break;
                            default:
                                if (message.getSend() == 0 && message.getRequest() == 0 && message.getInventory().isEmpty()) {
                                    player.func_145747_a(new ChatComponentText("Message is empty!"));
                                } else if (EconomyAPI.getPlayerBalance(player.func_70005_c_()) < message.getRequest()) {
                                    Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "not_money_accept"), player);
                                } else {
                                    InventoryMessage inventoryMessage = message.getInventory();
                                    IIInventory subAdd = inventoryMessage.concat(0, 6);
                                    IIInventory subRemove = inventoryMessage.concat(6, 12);

                                    // Every item in slots 6–11 must be present in the player's
                                    // inventory before any are removed. This break leaves only the
                                    // type switch, so control still reaches the unlock below.
                                    if (!subRemove.containedIn(player.field_71071_by)) {
                                        Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "not_res_accept"), player);
                                        break;
                                    }
                                    IIInventory.delete(player.field_71071_by, subRemove);

                                    // Null slots are skipped, and a stack that does not fit the
                                    // inventory is dropped as an item entity at the player's
                                    // position.
                                    for (ItemStack stack : subAdd) {
                                        if (stack != null && !player.field_71071_by.func_70441_a(stack)) {
                                            EntityItem item = new EntityItem(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v, stack);
                                            player.field_70170_p.func_72838_d(item);
                                        }
                                    }

                                    // Re-runs the get_messages case to send the refreshed list,
                                    // including its area check; that case reads nothing from
                                    // buffer.
                                    ToServerReader.receive("get_messages", buffer, player, handler);

                                    // For request 100, send 20 and balance 150, the check passes
                                    // and the balance ends at 150 − 100 + 20 = 70.
                                    EconomyAPI.decPlayerBalance(player.func_70005_c_(), message.getRequest());
                                    EconomyAPI.incPlayerBalance(player.func_70005_c_(), message.getSend());


                                    // Accepting a type 4 return message creates no further
                                    // message, so returns never chain. For other types, the sender
                                    // receives a type 4 "price" message holding slots 6–11 and the
                                    // requested amount.
                                    if (message.getType() != 4) {
                                        MessageContainer returnMessage = new MessageContainer();
                                        returnMessage.setType(4);
                                        returnMessage.setTime(Timestamp.valueOf(LocalDateTime.now()));
                                        returnMessage.setReceiver(message.getSender());
                                        returnMessage.setSender(message.getReceiver());
                                        InventoryMessage inventoryMessageReturn = new InventoryMessage();
                                        IIInventory copyFrom = message.getInventory().concat(6, 12);
                                        for (int i = 0; i < 6; i++)
                                            inventoryMessageReturn.func_70299_a(i, copyFrom.func_70301_a(i));
                                        NBTTagCompound items = new NBTTagCompound();
                                        inventoryMessageReturn.writeToNbt(items);
                                        returnMessage.setItems(items);
                                        returnMessage.setText("Price of message");
                                        returnMessage.setSend(message.getRequest());
                                        Messenger.addMessage(returnMessage, true, () -> {
                                        });
                                    }


                                    // the status callback releases the listener lock
                                    Messenger.setMessageStatus(idMessage, 3, true, () -> CoreServer.listener().unlock());
                                    // Returning skips the unlock at the end of the lambda, so the
                                    // lock is released only once.
                                    return;
                                }
                        }
                    }
                    CoreServer.listener().unlock();
                }, () -> CoreServer.listener().unlock());
                CoreServer.listener().lock();
                break;
            }
            case "player_tell":
                String[] args = ByteBufferUtil.readStrings(buffer);
                try {
                    // A CommandException from the hook is turned into a red translated chat
                    // message built from its key and arguments.
                    ClassCommandMessageTransformer.hook(player, args);
                } catch (CommandException e) {
                    ChatComponentTranslation comp = new ChatComponentTranslation(e.getMessage(), e.func_74844_a());
                    comp.func_150256_b().func_150238_a(EnumChatFormatting.RED);
                    player.func_145747_a(comp);
                }
                break;
            case "set_chat_prefix":
                int type = buffer.readInt();
                // Out-of-range indices are ignored, so only indices 0 to size − 1 of the server's
                // chat prefix list are stored.
                if (type >= 0 && type < CoreServer.conf.getChatPrefix().size())
                    CoreServer.chatTypes().add(player, type);
                break;
            case "delete_notification":
                // Notifications are removed by the lowercased name.
                Messenger.deleteNotification(player.func_70005_c_().toLowerCase());
                break;
        }
    }

}
