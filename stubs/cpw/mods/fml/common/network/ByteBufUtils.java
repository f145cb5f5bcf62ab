// Stand-in for FML 1.7.10's ByteBufUtils (the game host's network): NBT compounds in a buffer, as a
// length (short, -1 for null) followed by the compound's bytes.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) {
            to.writeShort(-1);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            CompressedStreamTools.func_74800_a(tag, new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        to.writeShort(bytes.size());
        to.writeBytes(bytes.toByteArray());
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        short length = from.readShort();
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        from.readBytes(bytes);
        try {
            // Reads with no size limit, unlike FML's readTag, which passes a size tracker.
            return CompressedStreamTools.func_74794_a(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
