/*
 * Registered for the client side, where its handler does nothing on receipt.
 */
package ru.welrovio.messagesender.network.messages;

import net.minecraft.entity.player.EntityPlayer;

import ru.welrovio.messagesender.network.SimplePacket;

public class PacketNotification extends SimplePacket {

    @Override
    public void client(EntityPlayer player) {
    }
}
