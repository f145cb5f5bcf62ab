/*
 * Keeps a twelve-slot item array that the IIInventory base reaches through getInventoryArray;
 * PacketSendMessage treats slots 0 to 5 as offered items and slots 6 to 11 as requested items.
 */
package ru.welrovio.messagesender.inv;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import ru.welrovio.api.gui_v2.container.IIInventory;
import ru.welrovio.side.server.utils.ItemStacker;

public class InventoryMessage extends IIInventory {

    private ItemStack[] messageItems = new ItemStack[12];

    private boolean canSend(EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        // Only the offered half, slots 0 to 5, is checked against the player's inventory.
        boolean hasItem0 = ItemStacker.has(inv, this.messageItems[0]);
        boolean hasItem1 = ItemStacker.has(inv, this.messageItems[1]);
        boolean hasItem2 = ItemStacker.has(inv, this.messageItems[2]);
        boolean hasItem3 = ItemStacker.has(inv, this.messageItems[3]);
        boolean hasItem4 = ItemStacker.has(inv, this.messageItems[4]);
        boolean hasItem5 = ItemStacker.has(inv, this.messageItems[5]);
        return hasItem0 && hasItem1 && hasItem2 &&
                hasItem3 && hasItem4 && hasItem5;
    }

    public ItemStack[] getRecipientInterpretation(){
        ItemStack[] newItems = new ItemStack[12];
        // Swaps the two halves into a new array: slot 6 lands at 0 and slot 0 lands at 6, so the
        // requested items come first.
        System.arraycopy(messageItems, 6, newItems, 0, 6);
        System.arraycopy(messageItems, 0, newItems, 6, 6);
        return newItems;
    }

    @Override
    public ItemStack[] getInventoryArray() {
        // Returns the backing array itself, so writes through it change this inventory.
        return this.messageItems;
    }

    @Override
    public void func_70296_d() {
    }

}
