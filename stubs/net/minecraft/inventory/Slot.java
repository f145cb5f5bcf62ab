// Stand-in for Minecraft 1.7.10's Slot (the game host): one slot of an inventory at a screen position.
package net.minecraft.inventory;

public class Slot {
    /**
     * Keeps nothing here.
     */
    public Slot(IInventory inventory, int index, int x, int y) {
    }
}
