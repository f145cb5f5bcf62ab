// Stand-in for Minecraft 1.7.10's PacketBuffer (the game host): a view of a buffer that reads and writes
// its bytes from the buffer's current indexes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

public class PacketBuffer extends DuplicatedByteBuf {
    public PacketBuffer(ByteBuf buffer) {
        // Reads and writes move only this view's indexes; the game's PacketBuffer moves the
        // wrapped buffer's.
        super(buffer);
    }

    /** Grows the buffer keeping every byte written through this view, not only the buffer's own readable ones. */
    @Override
    public ByteBuf capacity(int newCapacity) {
        ByteBuf buffer = unwrap();
        int reader = buffer.readerIndex(), writer = buffer.writerIndex();
        buffer.setIndex(0, buffer.capacity()).capacity(newCapacity).setIndex(reader, writer);
        return this;
    }
}
