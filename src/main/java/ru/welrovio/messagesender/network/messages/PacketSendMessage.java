/*
 * Carries a send request from client to server. The client constructor serializes text, recipient,
 * offered money, requested money and the twelve-slot layout, and server() reads them back in that
 * order. The server checks the cooldown, self-sending, the unread limit, the request whitelist,
 * item possession and balance. It then charges money, removes the offered items and stores a
 * MessageContainer through Messenger.
 */
package ru.welrovio.messagesender.network.messages;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import ru.welrovio.api.gui_v2.container.IIInventory;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.network.SimplePacket;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.server.CoreServer;
import ru.welrovio.side.server.Messenger;
import ru.zixel.economy.api.EconomyAPI;

public class PacketSendMessage extends SimplePacket {

	public PacketSendMessage() {
	}

	/**
	 * The write order here must match the reads in server: two strings, two ints, then the
	 * inventory.
	 */
	public PacketSendMessage(InventoryMessage inventoryMessage, String text, String sendTo, int priceMoney, int requestMoney) {
		ByteBufferUtil.writeString(buf(), text);
		ByteBufferUtil.writeString(buf(), sendTo);
		buf().writeInt(priceMoney);
		buf().writeInt(requestMoney);
		inventoryMessage.writeByteBuf(buf());

		inventoryMessage.validate();
	}

	@Override
	public void server(EntityPlayerMP player) {
		if (CoreServer.sendTime().contains(player)) {
			LocalDateTime timeLast = CoreServer.sendTime().get(player);
			Duration duration = CoreServer.SERVER_MAIN_CONFIG.getPeriodSend();
			// Cooldown example: with a 30 second period and a last send at T, a request at exactly
			// T+30 s is rejected and any later one passes.
			LocalDateTime timeNew = timeLast.plusSeconds(duration.getSeconds());
			LocalDateTime now = LocalDateTime.now();

			if (!now.isAfter(timeNew)) {
				Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "wait"), player);
				return;
			}
		}

		String text = ByteBufferUtil.readString(buf());
		String sendTo = ByteBufferUtil.readString(buf());
		// The comparison ignores case, so sending to one's own name in any letter case is refused.
		if (sendTo.toLowerCase().equals(player.func_70005_c_().toLowerCase())) {
			Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "yourself"), player);
			return;
		}

		// The remaining reads run inside this callback, after the text and recipient have already
		// been consumed.
		Messenger.countUnread(player, count -> {
			if (count.intValue() >= CoreServer.SERVER_MAIN_CONFIG.getMaxUnreadMessages()) {
				Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "max_unread"), player);
				return;
			}

			int sendMoney = Math.max(0, buf().readInt());
			// Clamped to the range 0 to 100000, so -5 becomes 0 and 250000 becomes 100000. Sent
			// money has only a lower bound.
			int requestMoney = Math.min(Math.max(0, buf().readInt()), 100000);
			InventoryMessage inventoryMessage = new InventoryMessage();
			inventoryMessage.readByteBuf(buf());
			inventoryMessage.validate();

			// Offered items are slots 0 to 5, and requested items are slots 6 to 11.
			IIInventory sendInv = inventoryMessage.concat(0, 6);
			IIInventory requestInv = inventoryMessage.concat(6, 12);

			for (ItemStack stack : requestInv) {
				if (stack == null) continue;
				// With the whitelist on, a single requested item whose key from
				// Item.field_150901_e is missing from the list ends the whole send without a
				// reply.
				if (CoreServer.SERVER_MAIN_CONFIG.isEnableWhiteList() && // turn on whitelist
						!CoreServer.SERVER_MAIN_CONFIG.getItemsWhiteList()
								.contains(Item.field_150901_e.func_148750_c(stack.func_77973_b())))
					return; // item not in whitelist
			}

			if (!sendInv.containedIn(player.field_71071_by)) {
				Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "der"), player);
				return;
			}

			// The balance is checked before anything changes, so on failure both money and items
			// stay untouched.
			if (EconomyAPI.getPlayerBalance(player.func_70005_c_()) >= sendMoney) {
				EconomyAPI.decPlayerBalance(player.func_70005_c_(), sendMoney);

				player.func_71053_j(); // close the open screen

				IIInventory.delete(player.field_71071_by, sendInv);
				NBTTagCompound items = new NBTTagCompound();
				// Writes all twelve slots, so the stored message keeps both the offered and the
				// requested items.
				inventoryMessage.writeToNbt(items);

				MessageContainer container = new MessageContainer();

				container.setItems(items);
				container.setSender(player.func_70005_c_());
				container.setReceiver(sendTo);
				container.setTime(Timestamp.valueOf(LocalDateTime.now()));
				container.setText(text);
				container.setSend(sendMoney);
				container.setRequest(requestMoney);

				// The time is recorded only on a successful send, so failed attempts don't start
				// the cooldown.
				CoreServer.sendTime().add(player, LocalDateTime.now());

				Messenger.addMessage(container, false, () -> {
				});
			} else {
				Network.sendToClient("gui_error", data -> ByteBufferUtil.writeString(data, "noe"), player);
			}
		});
	}
}
