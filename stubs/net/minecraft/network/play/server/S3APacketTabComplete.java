// Stand-in for Minecraft 1.7.10's S3APacketTabComplete (the game host): the server's answer to tab completion.
package net.minecraft.network.play.server;

public class S3APacketTabComplete {
    private final String[] matches;

    public S3APacketTabComplete(String[] matches) {
        this.matches = matches;
    }

    public String[] func_149630_c() {
        return matches;
    }
}
