// Stand-in for Minecraft 1.7.10's RenderManager (the game host): entity drawing that draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public class RenderManager {
    public static RenderManager field_78727_a = new RenderManager();
    public float field_78735_i;

    /**
     * Always true here, with nothing drawn.
     */
    public boolean func_147940_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        return true;
    }
}
