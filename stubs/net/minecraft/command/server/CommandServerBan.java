// Stand-in for Minecraft 1.7.10's CommandServerBan (the game's /ban command): keeps each banned
// name with the reason given after it.
package net.minecraft.command.server;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentTranslation;

public class CommandServerBan extends CommandBase {
    /** Banned player name to the reason words joined by spaces. */
    public static final Map<String, String> banned = new ConcurrentHashMap<>();

    @Override
    public String func_71517_b() {
        return "ban";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "commands.ban.usage";
    }

    /** /ban name [reason...] */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1 || args[0].isEmpty())
            throw new WrongUsageException("commands.ban.usage", new Object[0]);
        // Any name is stored here and no one is kicked; the game needs a known profile and kicks
        // an online player.
        banned.put(args[0], String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        sender.func_145747_a(new ChatComponentTranslation("commands.ban.success", args[0]));
    }
}
