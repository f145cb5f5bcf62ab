/*
 * Item chooser whose candidates are the client player's inventory, copied through IIInventory on
 * each getAllItems call. When an InventoryPlayer is given, the base filter keeps only items for
 * which its func_70431_c returns true. Otherwise the parent's filter applies.
 */
package ru.welrovio.messagesender.gui;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import ru.welrovio.api.gui_v2.basic.IFrameHandler;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;
import ru.welrovio.api.gui_v2.container.IIInventory;

public class GuiElementInventoryChooser extends GuiElementItemChooser {

    private InventoryPlayer inventoryPlayer;

    public GuiElementInventoryChooser(IFrameHandler element, Rectangle bounds, Consumer<GuiElementWindow.GuiResult<ItemStack>> consumer, InventoryPlayer inventoryPlayer) {
        super(element, bounds, consumer);
        this.inventoryPlayer = inventoryPlayer;

        // The parent constructor runs before inventoryPlayer is assigned. Rebuilding here makes
        // the slots use the filter that reads this field.
        rebuildSlots();
    }

    @Nonnull
    @Override
    protected GuiResult<ItemStack> result() {
        return super.result();
    }

    @Override
    protected void onClose(GuiResult<ItemStack> result) {
        // A null result means nothing was chosen, so the method returns at once.
        if (result.get() == null)
            return;
        ItemStack res = result.get();

        int leftItems = res.field_77994_a;
    }

    @Override
    public List<ItemStack> getAllItems() {
        // The copy is taken from the current client player rather than from inventoryPlayer.
        IIInventory inventory = IIInventory.copy(Minecraft.func_71410_x().field_71439_g.field_71071_by);

        return inventory.toList();
    }

    @Override
    protected Predicate<ItemStack> getBaseFilter() {
        if(inventoryPlayer==null)return super.getBaseFilter();
        return item -> inventoryPlayer.func_70431_c(item);
    }
}
