// Stand-in for Minecraft 1.7.10's MinecraftServer (the game host): one overworld, the online players,
// the command manager and the server tick.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;

import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

public class MinecraftServer {
    private static MinecraftServer server;
    public final WorldServer[] field_71305_c;
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final ServerCommandManager commands = new ServerCommandManager();

    /** Host only: the one server, its overworld saved in worldDir. */
    public MinecraftServer(File worldDir) {
        field_71305_c = new WorldServer[]{new WorldServer(worldDir)};
        server = this;
    }

    public static MinecraftServer func_71276_C() {
        return server;
    }

    public ServerConfigurationManager func_71203_ab() {
        return players;
    }

    public ServerCommandManager func_71187_D() {
        return commands;
    }

    /** Names of the online players. */
    public String[] func_71213_z() {
        return players.field_72404_b.stream().map(EntityPlayerMP::func_70005_c_).toArray(String[]::new);
    }

    /** Host only: a survival player with its own inventory and connection joins the overworld. */
    public EntityPlayerMP login(String name) {
        EntityPlayerMP player = new EntityPlayerMP(field_71305_c[0], name);
        player.field_71135_a = new NetHandlerPlayServer(this, player);
        players.field_72404_b.add(player);
        return player;
    }

    /** One server tick. */
    public void func_71217_p() {
        // Posts one tick event and updates nothing else; the game's tick posts a start and an end
        // phase around updating its worlds and players.
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent());
    }
}
