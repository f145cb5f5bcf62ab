// Stand-in for Minecraft 1.7.10's EntityLivingBase (the game host): only the head and body angles.
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    public float field_70761_aq, field_70759_as, field_70758_at;

    public EntityLivingBase(World world) {
        super(world);
    }
}
