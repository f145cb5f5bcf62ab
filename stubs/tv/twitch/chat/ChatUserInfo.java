// Stand-in for the stream library's ChatUserInfo (bundled with Minecraft 1.7.10): the chat screen only names the type.
package tv.twitch.chat;

public class ChatUserInfo {
}
