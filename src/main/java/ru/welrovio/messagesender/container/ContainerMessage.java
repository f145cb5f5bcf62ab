/*
 * Container holding only the player's inventory slots in the default layout, or no slots when the
 * player is null.
 */
package ru.welrovio.messagesender.container;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerMessage extends ContainerAdvanced {
    public ContainerMessage(EntityPlayer player){
        super(player);

        if(player!=null)
            addPlayerInventorySlots(player);
    }
}
