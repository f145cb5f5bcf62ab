/*
 * Boots one game per test class in a temporary folder and lets tests rewrite its config, act as
 * the local client and send messages or raw packets. Every sending helper ends in settle, so the
 * next line of a test can read the outcome from the screen dump, from the chat and packets kept on
 * players, or from the database over JDBC.
 */
package ru.welrovio.side.server;

import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.StatCollector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import ru.welrovio.api.config.Conf;
import ru.welrovio.example.Game;
import ru.welrovio.messagesender.config.ServerMainConfig;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.network.PacketManager;
import ru.welrovio.messagesender.network.messages.PacketSendMessage;
import ru.welrovio.side.client.GuiHistory;

/**
 * What the server tests share: one boot per test class with the base config (no cooldown, admin Alex,
 * whitelist stone and diamond, regions off), set again before each test; sending as the local
 * client, waiting for the database worker, and reading rows over JDBC.
 */
public abstract class ServerKit {
    /**
     * A class rule wraps the class-level hooks, so the folder exists before boot and is deleted
     * after stop.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() {
        // Writes the base config first, so the file is in place when the game starts.
        config("");
        Game.boot(tmp.getRoot());
    }

    @AfterClass
    public static void stop() {
        Game.stop();
    }

    @Before
    public void baseConfig() {
        // Undoes an earlier test's override, since the replaced config stays in the static field
        // for the whole class.
        config("");
    }

    /** Writes serverMainConfig.json (base plus JSON members that override it); after boot the server takes it at once. */
    static void config(String extra) {
        File file = new File(tmp.getRoot(), "config/messager/serverMainConfig.json");
        file.getParentFile().mkdirs();
        // extra goes just before the closing brace, so it must start with a comma and may repeat a
        // key: ",\"maxUnreadMessages\":0" yields ...10,"maxUnreadMessages":0}, and the tests
        // expect the later value to win.
        String json = "{\"dataBaseUrl\":\"jdbc:mariadb://localhost:3306/messagesender\",\"dataBaseUser\":\"messagesender\","
                + "\"dataBaseUserPassword\":\"messagesender\",\"messagesTable\":\"messages\",\"notificationTable\":\"notifications\","
                + "\"periodSend\":{\"seconds\":0,\"nanos\":0},\"adminPlayer\":[\"Alex\"],"
                + "\"itemsWhiteList\":[\"minecraft:stone\",\"minecraft:diamond\"],\"enableWhiteList\":true,"
                + "\"timeIntervals\":[],\"enableIntervals\":true,\"enableRegions\":false,\"maxUnreadMessages\":10" + extra + "}";
        try {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Before boot only the file is written; after boot it is also parsed again into the static
        // field.
        if (Game.server != null)
            CoreServer.SERVER_MAIN_CONFIG = Conf.deserObj(file, ServerMainConfig.class);
    }

    /** The local client plays as this player (logged in when not yet online), with no screen open. */
    static EntityPlayerMP as(String name) {
        EntityPlayerMP player = Game.login(name);
        // Leaving no screen open means later screen checks start from a known state.
        Minecraft.func_71410_x().func_147108_a(null);
        return player;
    }

    /** The local client sends a message: give goes into slot 0, want into slot 6. */
    static void send(String to, String text, int money, int request, ItemStack give, ItemStack want) {
        InventoryMessage inventory = new InventoryMessage();
        inventory.func_70299_a(0, give);
        inventory.func_70299_a(6, want);
        // The constructor takes the text before the receiver, the reverse of this helper's order.
        PacketManager.NETWORK.sendToServer(new PacketSendMessage(inventory, text, to, money, request));
        settle();
    }

    /** The local client sends a channel packet carrying these ints. */
    static void packet(String id, int... ints) {
        // Each int is written in the order given; with none, the lambda writes nothing.
        Network.sendToServer(id, buf -> {
            for (int i : ints)
                buf.writeInt(i);
        });
        settle();
    }

    /** Waits until the database worker ran everything queued (and what that queued), then ticks the queued packets out. */
    static void settle() {
        // Three rounds, because a finished job can queue more work, which the next round then
        // waits for.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The callback releases the latch once the worker reaches this job; the tick then
            // sends out what the finished jobs queued.
            Messenger.getMessagesAll(list -> done.countDown());
            try {
                assertTrue("database worker stuck", done.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Game.tick(1);
        }
    }

    /** Runs the action with an empty screen open on the local client; the error window must show this code's text (none for null). */
    static void refused(String code, Runnable action) {
        Minecraft.func_71410_x().func_147108_a(new GuiHistory());
        action.run();
        String shown = Game.dump();
        // With null, GuiHistory must still be the screen and no window may sit over it; otherwise
        // the text StatCollector gives for msg.error.<code> (msg.error.wait for "wait") must
        // appear in the dump.
        if (code == null)
            assertTrue(shown, shown.startsWith("GuiHistory") && !shown.contains(" window "));
        else
            assertTrue(code + ": " + shown, shown.contains(StatCollector.func_74838_a("msg.error." + code)));
    }

    /** Ticks until the condition holds, at most about 5 s. */
    static boolean waitFor(BooleanSupplier condition) {
        // Checks before every tick and once more after the loop, so a condition that is already
        // true returns without ticking.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
            Game.tick(1);
        return condition.getAsBoolean();
    }

    /** The payloads (after the id) of the channel packets with this id that reached a player without a client. */
    static List<FMLProxyPacket> packets(EntityPlayerMP player, String id) {
        List<FMLProxyPacket> found = new ArrayList<>();
        for (Object o : player.hostPackets.toArray())
            if (o instanceof FMLProxyPacket) {
                // Reads a copy, because reading the id advances the reader index: the stored
                // packet stays whole, and the returned one is left just after the id.
                FMLProxyPacket packet = new FMLProxyPacket(((FMLProxyPacket) o).payload().copy(), "");
                if (ru.welrovio.messagesender.utils.ByteBufferUtil.readString(packet.payload()).equals(id))
                    found.add(packet);
            }
        return found;
    }

    /** The last chat line the player got: its translation key, or its text. */
    static String lastChat(EntityPlayerMP player) {
        // Fails when the player has had no chat yet.
        IChatComponent c = player.hostChat.get(player.hostChat.size() - 1);
        return c instanceof ChatComponentTranslation ? ((ChatComponentTranslation) c).func_150268_i() : c.func_150260_c();
    }

    static ItemStack stack(String name, int count) {
        return new ItemStack((Item) Item.field_150901_e.func_82594_a("minecraft:" + name), count, 0);
    }

    static int count(EntityPlayerMP player, String name) {
        int n = 0;
        // Sums every matching non-null stack, so stacks of 3 and 5 stone give 8.
        for (ItemStack s : player.field_71071_by.field_70462_a)
            if (s != null && Item.field_150901_e.func_148750_c(s.func_77973_b()).equals("minecraft:" + name))
                n += s.field_77994_a;
        return n;
    }

    /** The message rows matching the condition (its values as parameters), oldest first, read as the mod reads them. */
    static List<MessageContainer> rows(String where, Object... values) {
        List<MessageContainer> list = new ArrayList<>();
        // where is pasted in as it stands, with one ? per value, e.g. rows("sender = ? AND
        // receiver = ?", "Zoe", "Yan").
        try (Connection c = connect(); ResultSet r = prepare(c, "SELECT * FROM messages WHERE " + where + " ORDER BY id", values).executeQuery()) {
            while (r.next())
                list.add(MessageContainer.read(r));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static int number(String sql, Object... values) {
        try (Connection c = connect(); ResultSet r = prepare(c, sql, values).executeQuery()) {
            // With no row, getInt on the invalid cursor throws, which surfaces as
            // IllegalStateException.
            r.next();
            return r.getInt(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sql(String sql, Object... values) {
        try (Connection c = connect()) {
            prepare(c, sql, values).executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The statement with the values set in order; it closes with its connection. */
    private static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
        PreparedStatement s = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            s.setObject(i + 1, values[i]);
        return s;
    }

    private static Connection connect() throws SQLException {
        // Opens a separate connection on each call, with the base config's URL and credentials, so
        // the tests read the same database the server writes.
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/messagesender", "messagesender", "messagesender");
    }
}
