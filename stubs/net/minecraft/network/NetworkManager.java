// Stand-in for the network of Minecraft 1.7.10 (the game host); the game's own NetworkManager is not used by
// MessageSender. The server side and one local client share this JVM: this names the local client's server-side player.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetworkManager {
    /** The server-side player of the local client, null when none. */
    public static volatile EntityPlayerMP local;
}
