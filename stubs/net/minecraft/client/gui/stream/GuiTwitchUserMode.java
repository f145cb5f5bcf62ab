// Stand-in for Minecraft 1.7.10's GuiTwitchUserMode (the game host): the stream viewer screen; the host never streams.
package net.minecraft.client.gui.stream;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.stream.IStream;

import tv.twitch.chat.ChatUserInfo;

public class GuiTwitchUserMode extends GuiScreen {
    public GuiTwitchUserMode(IStream stream, ChatUserInfo user) {
    }
}
