// Stand-in for Minecraft 1.7.10's WorldServer (the game host): the server's overworld, saved in a folder.
package net.minecraft.world;

import java.io.File;

public class WorldServer extends World {
    /** As the game's save handler, creates the world folder. */
    public WorldServer(File folder) {
        folder.mkdirs();
        saveHandler = () -> folder;
    }
}
