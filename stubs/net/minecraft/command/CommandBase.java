// Stand-in for Minecraft 1.7.10's CommandBase (the game host): base of commands and their helpers.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

public abstract class CommandBase implements ICommand {
    /** Permission levels never matter here: everyone may use every command unless the command says otherwise. */
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    /** The online player with exactly this name. */
    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        // Player selectors such as @p are not resolved here, unlike the game.
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name);
        if (player == null)
            throw new PlayerNotFoundException();
        return player;
    }

    /** The arguments from index on, joined by spaces, as one component. */
    public static IChatComponent func_147176_a(ICommandSender sender, String[] args, int index, boolean selectors) {
        // selectors is ignored here; the game resolves selectors in the words when it is true.
        ChatComponentText text = new ChatComponentText("");
        for (int i = index; i < args.length; i++) {
            if (i > index)
                text.func_150258_a(" ");
            text.func_150257_a(new ChatComponentText(args[i]));
        }
        return text;
    }
}
