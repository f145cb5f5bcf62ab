// Stand-in for Minecraft 1.7.10's StatCollector (the game host): en_US translations, from the game's own
// entries the host needs and the /assets/<domain>/lang/en_US.lang files the host loads.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatCollector {
    private static final Map<String, String> TABLE = new ConcurrentHashMap<>();

    static {
        // Only these game entries and loaded domain files are known, so every other game key
        // translates to itself here, unlike the game's full en_US table.
        String[] game = {
                "chat.type.text", "<%s> %s",
                "commands.generic.notFound", "Unknown command. Try /help for a list of commands",
                "commands.generic.permission", "You do not have permission to use this command",
                "commands.generic.usage", "Usage: %s",
                "commands.generic.exception", "An unknown error occurred while attempting to perform this command",
                "commands.generic.player.notFound", "That player cannot be found",
                "commands.message.usage", "/tell <player> <private message ...>",
                "commands.message.sameTarget", "You can't send a private message to yourself!",
                "commands.message.display.incoming", "%s whispers to you: %s",
                "commands.message.display.outgoing", "You whisper to %s: %s",
                "commands.ban.usage", "/ban <name> [reason ...]", "commands.ban.success", "Banned player %s",
                "tile.stone.name", "Stone", "tile.dirt.name", "Dirt", "tile.oreIron.name", "Iron Ore",
                "item.apple.name", "Apple", "item.diamond.name", "Diamond"};
        for (int i = 0; i < game.length; i += 2)
            TABLE.put(game[i], game[i + 1]);
    }

    /** Host only: reads /assets/<domain>/lang/en_US.lang ("key=value" lines) from the class path, if there. */
    public static void loadDomain(String domain) {
        InputStream in = StatCollector.class.getResourceAsStream("/assets/" + domain + "/lang/en_US.lang");
        if (in == null)
            return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0)
                    TABLE.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The translation, or the key itself when there is none. */
    public static String func_74838_a(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
