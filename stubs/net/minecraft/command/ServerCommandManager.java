// Stand-in for Minecraft 1.7.10's ServerCommandManager (the game host): runs a command line for a sender
// and tells the sender what went wrong the way the game does.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.command.server.CommandMessage;
import net.minecraft.command.server.CommandServerBan;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;

public class ServerCommandManager {
    private final Map<String, ICommand> commands = new ConcurrentHashMap<>();

    public ServerCommandManager() {
        // Only these two commands here, with no aliases, unlike the game's full set.
        func_71560_a(new CommandMessage());
        func_71560_a(new CommandServerBan());
    }

    /** Registers the command under its name. */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Runs "name args..." (the caller has dropped the slash); 1 when it ran, else 0. */
    public int func_71556_a(ICommandSender sender, String line) {
        // No trimming here, unlike the game, so a leading space gives an empty name, which is not
        // found.
        String[] words = line.split(" ");
        ICommand command = commands.get(words[0]);
        try {
            if (command == null) {
                error(sender, "commands.generic.notFound");
                return 0;
            }
            if (!command.func_71519_b(sender)) {
                error(sender, "commands.generic.permission");
                return 0;
            }
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (WrongUsageException e) {
            error(sender, "commands.generic.usage", new ChatComponentTranslation(e.getMessage(), e.func_74844_a()));
        } catch (CommandException e) {
            error(sender, e.getMessage(), e.func_74844_a());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(sender, "commands.generic.exception");
        }
        return 0;
    }

    private static void error(ICommandSender sender, String key, Object... args) {
        ChatComponentTranslation message = new ChatComponentTranslation(key, args);
        message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
        sender.func_145747_a(message);
    }
}
