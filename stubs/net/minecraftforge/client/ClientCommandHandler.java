// Stand-in for Forge 1.7.10's ClientCommandHandler (the game host): client-side commands. MessageSender registers
// none, so no line is taken here and every one goes on to the server.
package net.minecraftforge.client;

import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    /** Runs a client command; 0 when the line is not one. */
    public int func_71556_a(ICommandSender sender, String message) {
        return 0;
    }
}
