// Stand-in for Minecraft 1.7.10's NetHandlerPlayClient (the game host): the client's connection. func_147274_a is the
// hook target of handleTabComplete; hostTabComplete does what the server does with a completion request.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.network.play.server.S3APacketTabComplete;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayClient {
    private final Minecraft mc;

    public NetHandlerPlayClient(Minecraft mc) {
        this.mc = mc;
    }

    /** The server's completions arrive. */
    public void func_147274_a(S3APacketTabComplete packet) {
        if (mc.field_71462_r instanceof GuiChat)
            ((GuiChat) mc.field_71462_r).func_146406_a(packet.func_149630_c());
    }

    /** Host-only: a completion request for text; answers with the online player names starting with its last word. */
    public void hostTabComplete(String text) {
        // Unlike the game's server, text starting with a slash also gets player names here, never
        // command completions.
        String word = text.substring(text.lastIndexOf(' ') + 1);
        List<String> names = new ArrayList<>();
        for (String name : MinecraftServer.func_71276_C().func_71213_z())
            if (name.regionMatches(true, 0, word, 0, word.length()))
                names.add(name);
        func_147274_a(new S3APacketTabComplete(names.toArray(new String[0])));
    }
}
