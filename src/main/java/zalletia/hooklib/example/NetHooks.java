/*
 * Static @Hook methods that take the hooked instance as inst plus the hooked call's argument.
 * handleTabComplete hands the packet's completions to whichever of two chat-entry screens is open.
 * printChatMessage forwards every printed chat component to CoreClient.addComp.
 */
package zalletia.hooklib.example;

import zalletia.hooklib.asm.Hook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.play.server.S3APacketTabComplete;
import net.minecraft.util.IChatComponent;

import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.side.client.CoreClient;
import ru.welrovio.side.client.GuiMessageCreate;

public class NetHooks {

    @Hook
    public static void handleTabComplete(NetHandlerPlayClient inst, S3APacketTabComplete packet) {
        String[] completions = packet.func_149630_c();
        // Only a GuiPlayerChat or GuiMessageCreate held in field_71462_r receives the completions;
        // any other screen leaves them unused.
        if (Minecraft.func_71410_x().field_71462_r instanceof GuiPlayerChat) {
            GuiPlayerChat chat = (GuiPlayerChat)Minecraft.func_71410_x().field_71462_r;
            chat.autoComplete(completions);
        }
        else if (Minecraft.func_71410_x().field_71462_r instanceof GuiMessageCreate) {
            GuiMessageCreate create = (GuiMessageCreate)Minecraft.func_71410_x().field_71462_r;
            create.autoComplete(completions);
        }
    }


    @Hook
    public static void printChatMessage(GuiNewChat inst, IChatComponent chatComponent) {
        // Every component passed to the hooked GuiNewChat call is handed on to CoreClient
        // unchanged.
        CoreClient.addComp(chatComponent);
    }


}
