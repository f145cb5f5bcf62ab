/*
 * Handles a private-message command. It checks the arguments, resolves the target player and sends
 * the formatted text to that player's client, then sends an echo to the sender's client. Both use
 * the "send_tell_message" packet, which carries the serialized chat component, a player name and a
 * flag: false for the received copy, true for the echo.
 */
package ru.welrovio.messagesender.asm;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.PlayerNotFoundException;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.utils.ByteBufferUtil;

public class ClassCommandMessageTransformer {

    public static void hook(ICommandSender sender, String[] args) {
        // At least two arguments are needed, the target name at index 0 and message words from
        // index 1; fewer throws the usage error.
        if (args.length < 2)
            throw new WrongUsageException("commands.message.usage", new Object[0]);
        else {
            EntityPlayerMP target = CommandBase.func_82359_c(sender, args[0]);
            // A missing target and a target that is the sender object itself are rejected with
            // different message keys.
            if (target == null)
                throw new PlayerNotFoundException();
            else if (target == sender)
                throw new PlayerNotFoundException("commands.message.sameTarget", new Object[0]);
            else {
                // The message is built from the arguments starting at index 1; the last flag is
                // true only when the sender is not a player.
                IChatComponent message = CommandBase.func_147176_a(sender, args, 1, !(sender instanceof EntityPlayer));
                // Example: when Alex writes to Bob, the text sent to Bob starts with "<msgAlex>",
                // then the msg.to_you translation and the message. The echo below starts with
                // "<msgBob>" and uses msg.you instead.
                DataPrefix prefix = new DataPrefix(sender.func_70005_c_(), "<msg" + sender.func_70005_c_() + ">", "");
                ChatComponentText text = new ChatComponentText(prefix.getPrefix());
                text.func_150257_a(new ChatComponentTranslation("msg.to_you"));
                text.func_150257_a(message);
                text.func_150258_a("");
                Network.sendToClient("send_tell_message", data -> {
                    ByteBufferUtil.writeString(data, IChatComponent.Serializer.func_150696_a(text));
                    ByteBufferUtil.writeString(data, sender.func_70005_c_());
                    data.writeBoolean(false);
                }, target);

                DataPrefix targetPrefix = new DataPrefix(target.func_70005_c_(), "<msg" + target.func_70005_c_() + ">", "");
                ChatComponentText echo = new ChatComponentText(targetPrefix.getPrefix());
                echo.func_150257_a(new ChatComponentTranslation("msg.you"));
                echo.func_150257_a(message);
                echo.func_150258_a("");
                // Only a player sender has a client for the echo; the console and command blocks get none.
                if (sender instanceof EntityPlayerMP)
                    Network.sendToClient("send_tell_message", data -> {
                        ByteBufferUtil.writeString(data, IChatComponent.Serializer.func_150696_a(echo));
                        ByteBufferUtil.writeString(data, target.func_70005_c_());
                        data.writeBoolean(true);
                    }, (EntityPlayerMP) sender);
            }
        }
    }
}
