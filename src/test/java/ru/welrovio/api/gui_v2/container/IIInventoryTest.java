/*
 * Writes a 130-slot inventory into a Netty buffer and reads it back into another, checking that a
 * stack in a slot past 127 comes through with its count. slots() backs each inventory with its own
 * plain array.
 */
package ru.welrovio.api.gui_v2.container;

import static org.junit.Assert.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.welrovio.example.GameRunner;

/** The slots as packets carry them. */
@RunWith(GameRunner.class)
public class IIInventoryTest {
    private static IIInventory slots(int size) {
        ItemStack[] stacks = new ItemStack[size];
        return new IIInventory() {
            public ItemStack[] getInventoryArray() {
                return stacks;
            }

            public void func_70296_d() {
            }
        };
    }

    @Test
    public void moreThan127SlotsTravelWhole() {
        IIInventory from = slots(130), to = slots(130);
        // Slot 129 is past 127, the largest value a signed byte holds; count 3, damage 0.
        from.func_70299_a(129, new ItemStack((Item) Item.field_150901_e.func_82594_a("minecraft:stone"), 3, 0));
        ByteBuf buf = Unpooled.buffer();
        from.writeByteBuf(buf);
        to.readByteBuf(buf);
        assertEquals(3, to.func_70301_a(129).field_77994_a);
        // No bytes left over means readByteBuf consumed exactly what writeByteBuf wrote.
        assertEquals(0, buf.readableBytes());
    }
}
