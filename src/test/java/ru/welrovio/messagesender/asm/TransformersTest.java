/*
 * Checks the rewritten /tell command, the client's chat print and tab completion in one booted
 * game. Alice is the local client and Bob is a second player. The tests read what the server
 * queued for each player through hostPackets and hostChat.
 */
package ru.welrovio.messagesender.asm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lwjgl.input.Keyboard;

import ru.welrovio.example.Game;
import ru.welrovio.example.GameRunner;
import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.client.CoreClient;

/** The game's classes as the coremod rewrites them: the /tell command, the chat print and tab completion. */
@RunWith(GameRunner.class)
public class TransformersTest {
    @ClassRule
    public static final TemporaryFolder dir = new TemporaryFolder();
    /**
     * Set once in boot and shared by every test. Each test clears the lists it asserts on, so
     * tests do not depend on each other's packets.
     */
    private static EntityPlayerMP alice, bob;

    @BeforeClass
    public static void boot() {
        Game.boot(dir.getRoot());
        alice = Game.login("Alice");
        bob = Game.join("Bob");
        // Two ticks let the logins settle before any test sends chat.
        Game.tick(2);
    }

    @AfterClass
    public static void stop() {
        Game.stop();
    }

    /**
     * Returns the plain text of every line cached for the given chat tab index, oldest first, as
     * stringCache keeps it.
     */
    private static List<String> tab(int tab) {
        List<String> texts = new ArrayList<>();
        for (ChatLine line : GuiPlayerChat.stringCache.get(tab))
            texts.add(line.func_151461_a().func_150260_c());
        return texts;
    }

    @Test
    public void tellSendsTheWhisperToBothPlayers() {
        bob.hostPackets.clear();
        alice.hostChat.clear();
        // The line goes to the server as chat from Alice's connection, the same path a typed
        // command takes.
        alice.field_71135_a.hostChat("/tell Bob hi there");

        assertEquals(1, bob.hostPackets.size());
        // The payload is read in order: the packet id, the chat component as JSON, the sender's
        // name, then a boolean that must be false here.
        PacketBuffer in = new PacketBuffer(((FMLProxyPacket) bob.hostPackets.get(0)).payload());
        assertEquals("send_tell_message", ByteBufferUtil.readString(in));
        String text = IChatComponent.Serializer.func_150699_a(ByteBufferUtil.readString(in)).func_150260_c();
        // The text is checked at both ends because the middle may carry formatting between the
        // "<msgAlice>" mark and the words.
        assertTrue(text, text.startsWith("<msgAlice>") && text.endsWith("hi there"));
        assertEquals("Alice", ByteBufferUtil.readString(in));
        assertFalse(in.readBoolean());
        // the game's own whisper lines are gone with the replaced body
        assertEquals(asList(), bob.hostChat);
        assertEquals(asList(), alice.hostChat);

        // Alice's client got the echo on its next tick: a tab for Bob holding the line
        Game.tick(1);
        assertTrue(GuiPlayerChat.MSG.contains("Bob"));
        // getPrefix maps the "<msgBob>" mark to the index of Bob's private tab. That index must
        // lie past the first three tabs.
        int pm = CoreClient.conf.getPrefix("<msgBob>");
        assertTrue(pm > 2);
        List<String> lines = tab(pm);
        assertEquals(lines.toString(), 1, lines.size());
        // Formatting codes are stripped, so only the words "You: hi there" are compared.
        assertEquals("You: hi there", EnumChatFormatting.func_110646_a(lines.get(0)));

        // from the console, which has no client: Bob gets it and the console no error
        List<IChatComponent> console = new ArrayList<>();
        // The command goes straight to the server's command handler, without the leading slash.
        // The anonymous sender is named "Server", and any reply it gets lands in the console list.
        Game.server.func_71187_D().func_71556_a(new ICommandSender() {
            public String func_70005_c_() {
                return "Server";
            }

            public void func_145747_a(IChatComponent component) {
                console.add(component);
            }
        }, "tell Bob from the console");
        // There are two packets because the list was not cleared after Alice's whisper, and the
        // console adds one more.
        assertEquals(2, bob.hostPackets.size());
        assertEquals(asList(), console);
    }

    @Test
    public void tellErrorsGoToTheSenderOnly() {
        bob.hostPackets.clear();
        alice.hostChat.clear();
        alice.field_71135_a.hostChat("/tell Bob");
        alice.field_71135_a.hostChat("/tell Carol hi");
        // The three lines are too few words, an unknown name, and Alice herself.
        alice.field_71135_a.hostChat("/tell Alice hi");

        // too few words, an unknown player, oneself: one error line each
        assertEquals(3, alice.hostChat.size());
        // Only the first and third errors are matched by key. The unknown-player line is checked
        // only through the count of three.
        assertTrue(IChatComponent.Serializer.func_150696_a(alice.hostChat.get(0)).contains("commands.message.usage"));
        assertTrue(IChatComponent.Serializer.func_150696_a(alice.hostChat.get(2)).contains("commands.message.sameTarget"));
        assertEquals(asList(), bob.hostPackets);
    }

    @Test
    public void aTabCompletionAnswerCompletesTheOpenChatField() {
        // T opens the chat screen. Three ticks give it time to become the current screen before
        // the cast below.
        Keyboard.addEvent(Keyboard.KEY_T, 't');
        Game.tick(3);
        GuiPlayerChat chat = (GuiPlayerChat) Minecraft.func_71410_x().field_71462_r;
        // Key code 0 queues a bare character, so each one is typed into the field rather than read
        // as a key.
        for (char c : "/tell B".toCharArray())
            Keyboard.addEvent(0, c);
        Game.tick(1);
        assertEquals("/tell B", chat.getField().getLabelText());
        // the host answers the request with the online names starting with "B"
        Keyboard.addEvent(Keyboard.KEY_TAB, '\t');
        // One tick covers both the completion request and the host's answer filling the field.
        Game.tick(1);
        assertEquals("/tell Bob", chat.getField().getLabelText());
        // Escape closes the chat, so the client ends this test with no screen open.
        Keyboard.addEvent(Keyboard.KEY_ESCAPE, (char) 0);
        Game.tick(1);
    }
}
