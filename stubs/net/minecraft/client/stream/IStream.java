// Stand-in for Minecraft 1.7.10's IStream (the game host): the stream connection; the host never streams.
package net.minecraft.client.stream;

import tv.twitch.chat.ChatUserInfo;

public interface IStream {
    /** The stream chat user of that name, or null. */
    ChatUserInfo func_152926_a(String name);
}
