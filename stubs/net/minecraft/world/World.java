// Stand-in for Minecraft 1.7.10's World (the game host): dimension, save folder, clock and spawned entities.
package net.minecraft.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.Entity;
import net.minecraft.world.storage.ISaveHandler;

public class World {
    public final WorldProvider field_73011_w = new WorldProvider();
    public final List<Entity> field_72996_f = new CopyOnWriteArrayList<>();
    protected ISaveHandler saveHandler;
    protected long totalTime;

    public ISaveHandler func_72860_G() {
        return saveHandler;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public boolean func_72838_d(Entity entity) {
        return field_72996_f.add(entity);
    }
}
