// Stand-in for Minecraft 1.7.10's NetHandlerPlayServer (the game host): a player's connection on the server.
package net.minecraft.network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.event.ClickEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

public class NetHandlerPlayServer {
    private static final Pattern URL = Pattern.compile("https?://\\S+");
    private final MinecraftServer server;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player) {
        this.server = server;
        field_147369_b = player;
    }

    /**
     * Host only: what the game does with a chat packet: "/..." runs a command, anything else goes to everyone
     * as "<name> line". As Forge does for server chat, URL words become parts that open the link when clicked:
     * the text before the first one stays in chat.type.text, the links and the text between follow it.
     */
    public void hostChat(String line) {
        // Unlike the game's chat handling, nothing here checks characters against
        // ChatAllowedCharacters and no spam limit applies, so the line goes straight to a command
        // or to everyone.
        line = line.trim();
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(field_147369_b, line.substring(1));
            return;
        }
        Matcher url = URL.matcher(line);
        int end = url.find() ? url.start() : line.length();
        IChatComponent chat = new ChatComponentTranslation("chat.type.text", field_147369_b.func_70005_c_(), line.substring(0, end));
        for (url.reset(); url.find(); end = url.end()) {
            if (url.start() > end)
                chat.func_150258_a(line.substring(end, url.start()));
            IChatComponent link = new ChatComponentText(url.group());
            link.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, url.group()));
            chat.func_150257_a(link);
        }
        if (end < line.length())
            chat.func_150258_a(line.substring(end));
        server.func_71203_ab().func_148539_a(chat);
    }
}
