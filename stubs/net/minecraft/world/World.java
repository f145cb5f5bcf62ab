// Stand-in for Minecraft 1.7.10's World (the game host): dimension, save folder and clock.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.world.storage.ISaveHandler;

public class World {
    public final WorldProvider field_73011_w = new WorldProvider();
    protected ISaveHandler saveHandler;

    public ISaveHandler func_72860_G() {
        return saveHandler;
    }

    /** The world's clock: the host never advances it. */
    public long func_82737_E() {
        return 0L;
    }

    /** Spawns the entity: nothing here looks at the world's entities. */
    public boolean func_72838_d(Entity entity) {
        return true;
    }
}
