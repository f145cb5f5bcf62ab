// Stand-in for Minecraft 1.7.10's EntityPlayer (the game host): name, inventory, capabilities.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public enum EnumChatVisibility {
        FULL, HIDDEN
    }

    private final String name;
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

    /**
     * Takes a bare name here where the game takes a profile.
     */
    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    /** Chat to this player: the server and client players override it. */
    @Override
    public void func_145747_a(IChatComponent component) {
    }

    /** Closes the open screen: the server and client players override it. */
    public void func_71053_j() {
    }
}
