// Stand-in for Minecraft 1.7.10's CommandMessage (the game's /tell command): only what MessageSender
// and the host use. MessageSender's HookMSLoader replaces the body of func_71515_b.
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.PlayerNotFoundException;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

public class CommandMessage extends CommandBase {

    @Override
    public String func_71517_b() {
        // No aliases here; the game also answers to w and msg.
        return "tell";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.message.usage";
    }

    /** /tell name words...: whispers the words to the named player and echoes them to the sender. */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 2)
            throw new WrongUsageException("commands.message.usage", new Object[0]);
        EntityPlayerMP target = func_82359_c(sender, args[0]);
        if (target == sender)
            throw new PlayerNotFoundException("commands.message.sameTarget", new Object[0]);
        IChatComponent text = func_147176_a(sender, args, 1, !(sender instanceof EntityPlayer));
        // The game also makes both lines gray and italic; here they keep no style.
        target.func_145747_a(new ChatComponentTranslation("commands.message.display.incoming", sender.func_70005_c_(), text));
        sender.func_145747_a(new ChatComponentTranslation("commands.message.display.outgoing", target.func_70005_c_(), text));
    }
}
