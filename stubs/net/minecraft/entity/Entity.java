// Stand-in for Minecraft 1.7.10's Entity (the game host): position, facing, world and dimension.
package net.minecraft.entity;

import net.minecraft.world.World;

public class Entity {
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A, field_70129_M;
    public int field_71093_bK;
    private boolean sneaking;

    public Entity(World world) {
        field_70170_p = world;
        if (world != null)
            field_71093_bK = world.field_73011_w.field_76574_g;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Plays a sound at the entity: the host has no sound. */
    public void func_85030_a(String sound, float volume, float pitch) {
    }
}
