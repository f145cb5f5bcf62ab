// Stand-in for Minecraft 1.7.10's NBTBase (the game host): a tag with its binary form. Compounds,
// strings and the numbers the game's items use (byte, short, int).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    abstract void write(DataOutput out) throws IOException;

    static NBTBase read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new NBTValue(id, in.readByte());
            case 2: return new NBTValue(id, in.readShort());
            case 3: return new NBTValue(id, in.readInt());
            case 8: return new NBTValue(id, in.readUTF());
            case 10:
                NBTTagCompound c = new NBTTagCompound();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.func_74782_a(key, read(t, in));
                }
                return c;
            // Only tag types 1, 2, 3, 8 and 10 are read here; any other type throws. The game's
            // NBTBase also reads long, float, double, byte-array, int-array and list tags.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}

/** A byte, short, int or string tag: immutable, so its copy is itself. */
final class NBTValue extends NBTBase {
    final byte id;
    final Object value;

    NBTValue(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte func_74732_a() {
        return id;
    }

    @Override
    public NBTBase func_74737_b() {
        return this;
    }

    @Override
    void write(DataOutput out) throws IOException {
        switch (id) {
            case 1: out.writeByte((Byte) value); break;
            case 2: out.writeShort((Short) value); break;
            case 3: out.writeInt((Integer) value); break;
            default: out.writeUTF((String) value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTValue && ((NBTValue) o).id == id && ((NBTValue) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() ^ id;
    }
}
