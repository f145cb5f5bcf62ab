// Stand-in for Minecraft 1.7.10's CompressedStreamTools (the game host): a named root compound on a stream.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class CompressedStreamTools {
    public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(tag.func_74732_a());
        out.writeUTF("");
        tag.write(out);
    }

    public static NBTTagCompound func_74794_a(DataInputStream in) throws IOException {
        if (in.readByte() != 10)
            throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (NBTTagCompound) NBTBase.read((byte) 10, in);
    }
}
