/*
 * Base message for the simple channel that also acts as its own handler. The sender fills the raw
 * buffer through buf() and toBytes copies it out. On the receiving side fromBytes keeps the
 * incoming buffer, and onMessage calls server or client so that subclasses read it there.
 */
package ru.welrovio.messagesender.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

public class SimplePacket implements IMessage, IMessageHandler<SimplePacket, SimplePacket> {
    private ByteBuf buf;

    @Override
    public SimplePacket onMessage(SimplePacket message, MessageContext ctx) {
        if (ctx.side.isServer()) {
            message.server(ctx.getServerHandler().field_147369_b);
        } else {
            message.client(this.clientPlayer());
        }

        // Returning null sends no reply.
        return null;
    }

    protected ByteBuf buf() {
        // The buffer is created lazily, so a packet that never wrote anything sends no bytes.
        if (this.buf == null)
            this.buf = Unpooled.buffer();
        return this.buf;
    }

    public void client(EntityPlayer player) {
    }

    public void server(EntityPlayerMP player) {
    }

    public final void fromBytes(ByteBuf buf) {
    	// Stores the incoming buffer itself, and the subclass handler reads from it later.
    	this.buf = buf;
    }

    public final void toBytes(ByteBuf buf) {
        if (buf != null && this.buf != null) {
            // writeBytes copies this buffer's readable bytes and advances its reader index.
            buf.writeBytes(this.buf);
        }
    }

    @SideOnly(Side.CLIENT)
    private EntityPlayer clientPlayer() {
        return Minecraft.func_71410_x().field_71439_g;
    }

}
