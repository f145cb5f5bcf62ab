/*
 * A command-line driver. main builds a GameClassLoader and calls session on the copy of Main that
 * loader defines, so every later static lives in the game's copy. session boots, logs in the local
 * player and then reads commands; run carries out each one, and unless it ticked by itself the
 * game gets 10 ticks. report then prints only what changed since its last call, using the last*
 * fields, the seen counters and the seenLines set. A player must go through add (at startup, login
 * or play) before commands can name it.
 */
package ru.welrovio.example;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.client.CoreClient;
import ru.zixel.economy.api.EconomyAPI;

import io.netty.buffer.ByteBuf;

/**
 * The example: boots the game in one JVM (dir from the first argument, default run/; the local
 * player's name from the second, default Alex) and reads commands from standard input, one a line:
 * key CODE [CHAR] | hold CODE on|off (a key held while others are pressed) | type TEXT | click X Y [BUTTON] |
 * drag X1 Y1 X2 Y2 (press, moves, release) | wheel N |
 * screen | login NAME (another player) |
 * play NAME (the local client logs in as NAME) | creative on|off (the local player) |
 * give PLAYER ITEM COUNT | money PLAYER AMOUNT | inv PLAYER | cmd PLAYER LINE (chat or /command) |
 * tick [N] | corner PLAYER left|right X Y Z (sneaking click on a block) | quit. After each one it runs 10 ticks and prints what the local player
 * was shown and what was sent to the other players.
 */
public final class Main {
    /** Parent side: only creates the game's loader and moves into it. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = new GameClassLoader(GameClassLoader.projectFolders());
        // Setting the context loader lets code that looks classes up through the thread find the
        // game's copies.
        Thread.currentThread().setContextClassLoader(loader);
        // Main loaded by the new loader is a different class with its own statics. The (Object)
        // cast passes args as the single argument rather than spreading it as varargs.
        loader.loadClass(Main.class.getName()).getMethod("session", String[].class).invoke(null, (Object) args);
    }

    /**
     * Keyed by name in insertion order, which is the order report lists players in; a second
     * player with the same name replaces the first.
     */
    private static final Map<String, EntityPlayerMP> players = new LinkedHashMap<>();
    /**
     * Two counters per player: [0] counts hostPackets already printed, [1] counts hostChat
     * messages already printed. Keys compare by identity, so a new player object with an old name
     * starts again from zero.
     */
    private static final Map<EntityPlayerMP, int[]> seen = new IdentityHashMap<>();
    /**
     * Compares by identity, so the same text arriving as two ChatLine objects is printed twice.
     */
    private static final Set<ChatLine> seenLines = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The player the client acts as; report skips it in the per-player packet and chat output.
     */
    private static EntityPlayerMP local;
    /**
     * lastScreen, lastWindow and the two notification flags hold what the previous report saw, so
     * only changes are printed.
     */
    private static GuiScreen lastScreen;
    private static Object lastWindow;
    private static boolean lastNote, lastNoteMsg;

    public static void session(String[] args) throws Exception {
        Game.boot(new File(args.length > 0 ? args[0] : "run"));
        local = add(Game.login(args.length > 1 ? args[1] : "Alex"));
        // Five ticks run before the first report.
        Game.tick(5);
        System.out.println("logged in as " + local.func_70005_c_());
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without an echo, a tick or a
            // report.
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            // quit, or the end of input, leads to Game.stop and System.exit.
            if (line.equals("quit"))
                break;
            try {
                // The first word is the command, and rest is everything after the first space,
                // trimmed. Example: "give Alex  stone 3" gives cmd "give" and rest "Alex  stone
                // 3".
                if (!run(line.split(" +", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : ""))
                    Game.tick(10);
            } catch (Exception e) {
                // Parse errors and missing arguments land here; the 10 ticks are skipped, but
                // report still runs.
                System.out.println("error: " + e);
            }
            report();
        }
        Game.stop();
        System.exit(0);
    }

    /** Runs one command; true when it did its own ticking. */
    private static boolean run(String cmd, String rest) {
        // An empty rest gives zero arguments, so a command that needs some throws an index error,
        // which session catches.
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" +");
        switch (cmd) {
            case "key":
                // With no character given, keyChar supplies one.
                Keyboard.addEvent(Integer.parseInt(a[0]), a.length > 1 ? a[1].charAt(0) : keyChar(Integer.parseInt(a[0])));
                return false;
            case "hold":
                // Returns true, so no ticks follow; the held state carries into the ticks of later
                // commands.
                Keyboard.hold(Integer.parseInt(a[0]), a[1].equals("on"));
                return true;
            case "type":
                // Uses rest as typed, inner spaces included, with key code 0 for each character.
                for (char c : rest.toCharArray())
                    Keyboard.addEvent(0, c);
                return false;
            case "click":
                // The button defaults to 0.
                Mouse.addClick(Integer.parseInt(a[0]), Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                return false;
            case "drag":
                Mouse.addDrag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                return false;
            case "wheel":
                Mouse.addWheel(Integer.parseInt(a[0]));
                return false;
            case "screen":
                // Only prints, so it asks for no ticks.
                System.out.print(Game.dump());
                return true;
            case "login":
                add(Game.join(a[0]));
                return false;
            case "give": {
                // The stack is made with damage 0 and the count given.
                ItemStack stack = new ItemStack(item(a[1]), Integer.parseInt(a[2]), 0);
                System.out.println(player(a[0]).field_71071_by.func_70441_a(stack) ? "given" : "inventory full");
                return false;
            }
            case "money":
                EconomyAPI.setPlayerBalance(player(a[0]).func_70005_c_(), Integer.parseInt(a[1]));
                return false;
            case "inv": {
                EntityPlayerMP p = player(a[0]);
                StringBuilder s = new StringBuilder(p.func_70005_c_() + ": money " + EconomyAPI.getPlayerBalance(p.func_70005_c_()));
                ItemStack[] slots = p.field_71071_by.field_70462_a;
                for (int i = 0; i < slots.length; i++)
                    if (slots[i] != null)
                        s.append(", slot ").append(i).append(' ').append(stack(slots[i]));
                System.out.println(s);
                return true;
            }
            case "cmd": {
                // Splits only once more, so everything after the player name, spaces included,
                // goes out as one line.
                String[] pl = rest.split(" +", 2);
                player(pl[0]).field_71135_a.hostChat(pl[1]);
                return false;
            }
            case "tick":
                // The default is one tick.
                Game.tick(a.length > 0 ? Integer.parseInt(a[0]) : 1);
                return true;
            case "play":
                // The previous local player stays in players and, no longer local, now shows up in
                // report's per-player output.
                local = add(Game.login(a[0]));
                return false;
            case "creative":
                // One chained assignment sets the same flag on the server player and on the
                // client's field_71439_g player; a missing client player throws, and session
                // catches it.
                local.field_71075_bZ.field_75098_d = Minecraft.func_71410_x().field_71439_g.field_71075_bZ.field_75098_d = a[0].equals("on");
                return false;
            case "corner": {
                EntityPlayerMP p = player(a[0]);
                // func_70095_a is true only while the event is posted, and the player is set back
                // to false afterwards; the event uses face 1 and the player's field_70170_p.
                p.func_70095_a(true);
                PlayerInteractEvent.Action action = a[1].equals("left") ? PlayerInteractEvent.Action.LEFT_CLICK_BLOCK
                        : PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK;
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(p, action, Integer.parseInt(a[2]),
                        Integer.parseInt(a[3]), Integer.parseInt(a[4]), 1, p.field_70170_p));
                p.func_70095_a(false);
                return false;
            }
            default:
                System.out.println("unknown command; see Main's comment");
                // An unknown command asks for no ticks.
                return true;
        }
    }

    /**
     * Codes outside this table map to char 0.
     */
    private static char keyChar(int key) {
        switch (key) {
            case 28: return '\r';
            case 14: return '\b';
            case 15: return '\t';
            case 1: return (char) 27;
            default: return 0;
        }
    }

    private static EntityPlayerMP add(EntityPlayerMP p) {
        players.put(p.func_70005_c_(), p);
        // computeIfAbsent keeps existing counters when the same object is added again, for example
        // by play after login, so earlier output is not printed a second time.
        seen.computeIfAbsent(p, k -> new int[2]);
        return p;
    }

    private static EntityPlayerMP player(String name) {
        EntityPlayerMP p = players.get(name);
        if (p == null)
            throw new IllegalArgumentException("no player " + name + " (log in with: login " + name + ")");
        return p;
    }

    private static Item item(String name) {
        // Bare names get the minecraft: prefix, so "stone" becomes "minecraft:stone"; every
        // registry entry is scanned for that exact name.
        String full = name.contains(":") ? name : "minecraft:" + name;
        for (Object o : Item.field_150901_e)
            if (full.equals(Item.field_150901_e.func_148750_c(o)))
                return (Item) o;
        throw new IllegalArgumentException("no item " + full);
    }

    static String stack(ItemStack s) {
        // Prints as name plus x and the count, for example "minecraft:stone x3"; null gives an
        // empty string.
        return s == null ? "" : Item.field_150901_e.func_148750_c(s.func_77973_b()) + " x" + s.field_77994_a;
    }

    /** Prints what changed since the last report. */
    private static void report() {
        Minecraft mc = Minecraft.func_71410_x();
        GuiScreen screen = mc.field_71462_r;
        // Screens are compared by identity, so opening a new screen of the same class is still
        // reported.
        if (screen != lastScreen)
            System.out.println(screen == null ? "screen closed" : "screen " + screen.getClass().getSimpleName());
        lastScreen = screen;
        Object window = screen instanceof GuiElementContainer ? Game.get(GuiElementContainer.class, screen, "window") : null;
        // dump writes its " window" line only when a window exists, so the indexOf search finds
        // it.
        if (window != null && window != lastWindow) {
            String dump = Game.dump();
            System.out.print("window opened:\n" + dump.substring(dump.indexOf(" window")));
        } else if (window == null && lastWindow != null)
            System.out.println("window closed");
        lastWindow = window;
        // Both flags are printed whenever either of them changed.
        if (ClientInfo.hasNotification() != lastNote || ClientInfo.hasNotificationMsg() != lastNoteMsg)
            System.out.println("notification flags: messages " + ClientInfo.hasNotification() + ", chat " + ClientInfo.hasNotificationMsg());
        lastNote = ClientInfo.hasNotification();
        lastNoteMsg = ClientInfo.hasNotificationMsg();

        Map<String, List<String>> lines = new LinkedHashMap<>();
        // One list per tab; a tab's name comes from the chat prefix at the same index, or "tab i"
        // beyond the prefix list.
        List<LinkedList<ChatLine>> tabs = GuiPlayerChat.stringCache;
        for (int i = 0; i < tabs.size(); i++) {
            String tab = i < CoreClient.conf.getChatPrefix().size() ? CoreClient.conf.getChatPrefix().get(i).getName() : "tab " + i;
            for (ChatLine l : tabs.get(i))
                if (seenLines.add(l))
                    lines.computeIfAbsent(l.func_151461_a().func_150260_c().replaceAll("\u00a7.", ""), k -> new ArrayList<>()).add(tab);
        }
        for (Map.Entry<String, List<String>> e : lines.entrySet())
            System.out.println("chat " + e.getValue() + " " + e.getKey());

        for (EntityPlayerMP p : players.values()) {
            if (p == local)
                continue;
            int[] n = seen.get(p);
            // Each counter moves past what it has printed, so only entries appended since the
            // previous report appear; the lists are expected only to grow.
            for (; n[0] < p.hostPackets.size(); n[0]++)
                System.out.println("to " + p.func_70005_c_() + ": packet " + packet(p.hostPackets.get(n[0])));
            for (; n[1] < p.hostChat.size(); n[1]++)
                System.out.println("to " + p.func_70005_c_() + ": chat " + p.hostChat.get(n[1]).func_150260_c());
        }
    }

    private static String packet(Object o) {
        if (o instanceof FMLProxyPacket) {
            // Reading from a copy leaves the packet's own reader index where it was; the output is
            // the leading string plus a count of the bytes left.
            ByteBuf b = ((FMLProxyPacket) o).payload().copy();
            return ByteBufferUtil.readString(b) + " (" + b.readableBytes() + " more bytes)";
        }
        return o.getClass().getSimpleName();
    }
}
