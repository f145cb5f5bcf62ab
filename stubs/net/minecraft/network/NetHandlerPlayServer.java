// Stand-in for Minecraft 1.7.10's NetHandlerPlayServer (the game host): a player's connection on the server.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;

public class NetHandlerPlayServer {
    private final MinecraftServer server;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player) {
        this.server = server;
        field_147369_b = player;
    }

    /** Host only: what the game does with a chat packet: "/..." runs a command, anything else goes to everyone as "<name> line". */
    public void hostChat(String line) {
        line = line.trim();
        if (line.startsWith("/"))
            server.func_71187_D().func_71556_a(field_147369_b, line.substring(1));
        else
            server.func_71203_ab().func_148539_a(new ChatComponentTranslation("chat.type.text", field_147369_b.func_70005_c_(), line));
    }
}
