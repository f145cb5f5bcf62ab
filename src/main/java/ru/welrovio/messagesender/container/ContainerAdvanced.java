/*
 * Base container that puts the player's 27 main inventory slots and 9 hotbar slots in a grid. The
 * grid's origin, slot size, spacing and hotbar position can be shifted by optional integer
 * arguments. Every player passes func_75145_c, and func_82846_b returns null for any slot.
 */
package ru.welrovio.messagesender.container;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class ContainerAdvanced extends Container {
    public ContainerAdvanced(EntityPlayer player){}

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return true;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotIndex) {
        return null;
    }

    public final List<Slot> getContainerSlots() {
        return this.field_75151_b;
    }

    /**
     * Arguments are positional and each is added to a default: 0 and 1 shift the origin, 2 and 3
     * add to the 16-pixel slot size, 4 and 5 add to the 2-pixel gap, 6 and 7 shift the hotbar.
     * Missing arguments keep their defaults, and any past the eighth are ignored.
     */
    public void addPlayerInventorySlots(EntityPlayer player, int... args)
    {
        int offsetX = 0;
        if (args.length > 0)
            offsetX += args[0];

        int offsetY = 0;
        if (args.length > 1)
            offsetY += args[1];

        int slotSizeX = 16;

        if (args.length > 2)
            slotSizeX += args[2];

        int slotSizeY = 16;

        if (args.length > 3)
            slotSizeY += args[3];

        int distanceBetweenSlotsX = 2;

        if (args.length > 4)
            distanceBetweenSlotsX += args[4];

        int distanceBetweenSlotsY = 2;

        if (args.length > 5)
            distanceBetweenSlotsY += args[5];

        int absoluteOffsetBetweenSlotX = slotSizeX + distanceBetweenSlotsX;
        int absoluteOffsetBetweenSlotY = slotSizeY + distanceBetweenSlotsY;

        int offsetXHotBar = offsetX;
        if (args.length > 6)
            offsetXHotBar += args[6];

        // By default the hotbar starts right under the three rows: 0 + 18 * 3 = 54.
        int offsetYHotBar = offsetY + absoluteOffsetBetweenSlotY * 3;
        if (args.length > 7)
            offsetYHotBar += args[7];


        for (int y = 0; y < 3; y++)
        {
            for (int x = 0; x < 9; x++)
            {
                // Slot indices run from 9 to 35. For example, row 1, column 2 gets index 20 at
                // (36, 18) with the defaults.
                this.func_75146_a(new Slot(player.field_71071_by, x + y * 9 + 9, offsetX + x * absoluteOffsetBetweenSlotX, offsetY + y * absoluteOffsetBetweenSlotY));
            }
        }

        for (int x = 0; x < 9; x++)
        {
            // The hotbar takes inventory indices 0 to 8 in one row.
            this.func_75146_a(new Slot(player.field_71071_by, x, offsetXHotBar + x * absoluteOffsetBetweenSlotX, offsetYHotBar));
        }
    }
}
