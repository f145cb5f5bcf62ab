// Stand-in for Minecraft 1.7.10's ServerConfigurationManager (the game host): the online players.
package net.minecraft.server.management;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.IChatComponent;

public class ServerConfigurationManager {
    public final List<EntityPlayerMP> field_72404_b = new CopyOnWriteArrayList<>();

    /** The online player with exactly this name, or null. */
    public EntityPlayerMP func_152612_a(String name) {
        // Names are matched case-sensitively here; the game's lookup ignores case.
        for (EntityPlayerMP player : field_72404_b)
            if (player.func_70005_c_().equals(name))
                return player;
        return null;
    }

    /** Sends the line to every online player. */
    public void func_148539_a(IChatComponent component) {
        for (EntityPlayerMP player : field_72404_b)
            player.func_145747_a(component);
    }
}
