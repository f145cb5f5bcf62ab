/*
 * Drives the mod's client screens as a player would, by queuing key, character and mouse events
 * and ticking the game until the effect shows. Screen elements are found by scraping Game.dump()
 * for a matching line and its "x,y wxh" box, and then clicked at their centre. A Recorder on the
 * "message_network" channel logs what reaches the server into toServer. Messages are put into
 * storage and read back through Messenger. Tests build on one another's state: open tabs, stored
 * messages and the current screen.
 */
package ru.welrovio.side.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.GuiConfirmOpenLink;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.command.server.CommandServerBan;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.welrovio.example.Game;
import ru.welrovio.example.GameRunner;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.messagesender.inv.InventoryMessage;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.server.Messenger;
import ru.zixel.economy.api.EconomyAPI;

/**
 * The client jobs as a player drives them: keys, typing and clicks on the screens the
 * game opens, one server and the local client "Alex" in this JVM. The methods run in name order
 * and share the one boot (a second boot in one class loader would register every handler twice).
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientJobsTest {
    /**
     * Its root is the game folder, and the config files are written under it before boot reads
     * them.
     */
    @ClassRule
    public static final TemporaryFolder dir = new TemporaryFolder();
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Filled by Recorder and read by the tests. A test clears it just before the action whose
     * packets it checks.
     */
    private static final List<String> toServer = new ArrayList<>();
    private static EntityPlayerMP alex, bob;

    /** Records the id (and, for player_tell, the arguments) of every packet that reaches the server. */
    public static class Recorder {
        @SubscribeEvent
        public void on(FMLNetworkEvent.ServerCustomPacketEvent e) {
            // Reading a duplicate that starts at index 0 leaves the real packet's reader index
            // alone and always begins at the id.
            ByteBuf b = e.packet.payload().duplicate().readerIndex(0);
            String id = ByteBufferUtil.readString(b);
            // For example, a whisper to Bob typed as "hello bob" is logged as "player_tell [Bob,
            // hello, bob]".
            toServer.add(id.equals("player_tell") ? id + " " + Arrays.toString(ByteBufferUtil.readStrings(b)) : id);
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        File conf = new File(dir.getRoot(), "config/messager");
        conf.mkdirs();
        // The admin's server config: regions off (mail readable anywhere), no cooldown, Alex an admin.
        write(new File(conf, "serverMainConfig.json"), "{'dataBaseUrl':'jdbc:mariadb://localhost:3306/messagesender',"
                + "'dataBaseUser':'messagesender','dataBaseUserPassword':'messagesender','messagesTable':'messages',"
                + "'notificationTable':'notifications','periodSend':{'seconds':0,'nanos':0},'adminPlayer':['Alex'],"
                + "'itemsWhiteList':['minecraft:stone','minecraft:iron_ore'],'enableWhiteList':true,'timeIntervals':[],"
                + "'enableIntervals':false,'enableRegions':false,'maxUnreadMessages':10}");
        // These three tabs follow the built-in "<*>" tab, so they end up at indexes 1 to 3.
        write(new File(conf, "prefixList.json"), "{'chatPrefix':[{'name':'<Global>','prefix':'<G>','prefixWrite':'!'},"
                + "{'name':'<Local>','prefix':'<L>','prefixWrite':''},{'name':'Trade','prefix':'<T>','prefixWrite':'$'}]}");
        Game.boot(dir.getRoot());
        alex = Game.login("Alex");
        bob = Game.join("Bob");
        // The recorder is registered after both logins. Every packet the tests later send to the
        // server on this channel is therefore logged.
        NetworkRegistry.INSTANCE.newEventDrivenChannel("message_network").register(new Recorder());
        Game.tick(5);
    }

    @AfterClass
    public static void stop() {
        Game.stop();
    }

    @Test
    public void bootLoadsConfigsAndBindsKeys() {
        // The client writes its own mainConfig.json at boot, even though the test supplies only
        // the server files.
        assertTrue("mainConfig.json written", new File(dir.getRoot(), "config/messager/mainConfig.json").isFile());
        List<String> tabs = new ArrayList<>();
        for (DataPrefix p : CoreClient.conf.getChatPrefix())
            tabs.add(p.getName());
        // "<*>" is always first. Index 0 is the all-messages tab that later tests read.
        assertEquals(Arrays.asList("<*>", "<Global>", "<Local>", "Trade"), tabs);
        List<Integer> keys = new ArrayList<>();
        for (KeyBinding k : mc.field_71474_y.field_74324_K)
            keys.add(k.func_151463_i());
        // H is the key openManager presses and F the one the history test presses.
        assertTrue("H and F registered: " + keys, keys.contains(Keyboard.KEY_H) && keys.contains(Keyboard.KEY_F));
    }

    @Test
    public void chatLinkInALineOpensTheConfirmScreen() {
        bob.field_71135_a.hostChat("see https://example.com/x now");
        press(Keyboard.KEY_T, 't');
        // the newest line of the all-messages tab: "<Bob> see " is 60 px wide, then the link
        clickAt(100, 136);
        assertTrue(Game.dump(), mc.field_71462_r instanceof GuiConfirmOpenLink);
        close();
    }

    @Test
    public void chatTellFromTheFieldOpensATabAndEmptiesTheField() {
        // A fresh player, so the whisper opens a new private tab named "Cy".
        Game.join("Cy");
        press(Keyboard.KEY_T, 't');
        type("/tell Cy hi");
        press(Keyboard.KEY_RETURN, '\r');
        assertTrue(GuiPlayerChat.MSG.contains("Cy"));
        // After the whisper is sent, the field must be empty, not left holding the command.
        assertEquals("", ((GuiPlayerChat) mc.field_71462_r).getField().getLabelText());
        close();
    }

    @Test
    public void chatTellOpensPrivateTabAndTabTextGoesOutAsPlayerTell() {
        bob.field_71135_a.hostChat("/tell Alex hi there");
        // Two ticks let the whisper travel to the server and back to Alex's client.
        Game.tick(2);
        int tab = tabIndex("Bob");
        // Greater than 0, because index 0 is the all-messages tab and a private tab is appended
        // after the configured ones.
        assertTrue("a PM tab for Bob", tab > 0);
        assertTrue(text(GuiPlayerChat.stringCache.get(tab)).contains("hi there"));
        assertTrue(ClientInfo.hasNotificationMsg());
        assertNotNull("chat overlay drawn", mc.field_71446_o.func_110581_b(
                new ResourceLocation("messagesender", "textures/overlay/notification_msg.png")));

        press(Keyboard.KEY_T, 't');
        assertTrue(mc.field_71462_r instanceof GuiPlayerChat);
        assertFalse("opening the chat clears the flag", ClientInfo.hasNotificationMsg());
        // The switch panel's box gives the origin that the tab positions are counted from.
        int[] tabs = find("GuiElementSwitchPanel", 0);
        int x = 5;
        // Each tab before the target is as wide as its name plus 12 px, and the first starts 5 px
        // in. With tabs "<*>", "<Global>", "<Local>", "Trade", Bob's tab at index 4 starts at 5
        // plus the four name widths plus 48.
        for (int i = 0; i < tab; i++)
            x += mc.field_71466_p.func_78256_a(CoreClient.conf.getChatPrefix().get(i).getName()) + 12;
        // Five pixels down, so the click falls inside the tab header row.
        clickAt(tabs[0] + x, tabs[1] + 5);
        assertTrue(Game.dump().contains("selected " + tab));
        toServer.clear();
        type("hello bob");
        press(Keyboard.KEY_RETURN, '\r');
        // Text typed in a private tab is sent as player_tell: the receiver first, then the words
        // split on spaces.
        assertTrue(toServer.toString(), toServer.contains("player_tell [Bob, hello, bob]"));
        // Exactly one send_tell_message holding the text, so the whisper is not delivered twice.
        assertEquals("Bob gets the private message once", 1, tellsTo(bob, "hello bob"));
    }

    @Test
    public void chatSortsEachLineIntoItsTab() {
        // A line starting with "<T>" belongs to Trade. A plain line belongs to no configured tab
        // but still shows in tab 0.
        alex.func_145747_a(new ChatComponentText("<T>selling stone"));
        alex.func_145747_a(new ChatComponentText("plain line"));
        Game.tick(1);
        int trade = tabIndex("Trade");
        assertTrue(text(GuiPlayerChat.stringCache.get(trade)).contains("selling stone"));
        assertFalse(text(GuiPlayerChat.stringCache.get(trade)).contains("plain line"));
        assertTrue(text(GuiPlayerChat.stringCache.get(0)).contains("selling stone"));
        assertTrue(text(GuiPlayerChat.stringCache.get(0)).contains("plain line"));
        assertFalse(text(GuiPlayerChat.stringCache.get(tabIndex("<Global>"))).contains("selling stone"));

        // a red bold line too long for the chat goes on red and bold: the color first, as it resets styles
        alex.func_145747_a(new ChatComponentText("\u00a7c\u00a7l" + String.join(" ", Collections.nCopies(40, "loud"))));
        Game.tick(1);
        List<String> wrapped = new ArrayList<>();
        for (ChatLine l : GuiPlayerChat.stringCache.get(0))
            if (l.func_151461_a().func_150260_c().contains("loud"))
                wrapped.add(l.func_151461_a().func_150260_c());
        assertTrue(wrapped.toString(), wrapped.size() > 1);
        // The first piece already starts with the codes as sent. Every continuation must restate
        // them, color before bold, because a color code clears bold.
        for (String line : wrapped.subList(1, wrapped.size()))
            assertTrue(line, line.startsWith("\u00a7c\u00a7l"));
    }

    @Test
    public void notificationThenManagerListsAndRowOpensMessage() {
        // No screen is open when the notification arrives and its overlay is drawn.
        close();
        // The message is stored directly, as if Carol had sent it, so the server's notification
        // job finds it for Alex.
        store(message("Carol", "Alex", "from carol", null, 0));
        tickUntil(ClientInfo::hasNotification);
        // One more tick, so the overlay texture has been bound once the flag is seen.
        Game.tick(1);
        assertNotNull("overlay drawn", mc.field_71446_o.func_110581_b(
                new ResourceLocation("messagesender", "textures/overlay/notification.png")));

        openManager();
        assertFalse("opening the manager clears the flag", ClientInfo.hasNotification());
        toServer.clear();
        // The manager row for Carol's message shows in the dump as the quoted name.
        click("\"Carol\"", 0);
        assertTrue(toServer.toString(), toServer.contains("get_message_by_id"));
        // The read screen opens only once the server's answer to get_message_by_id arrives.
        tickUntil(() -> mc.field_71462_r instanceof GuiMessageRead);
        String dump = Game.dump();
        assertTrue(dump, dump.contains("From: Carol") && dump.contains("from carol"));
    }

    @Test
    public void createSendsChosenSlotsTextReceiverAndMoney() {
        alex.field_71071_by.func_70441_a(new ItemStack(item("diamond"), 5, 0));
        EconomyAPI.setPlayerBalance("Alex", 100);
        openCreate();
        // Escape from the create screen must lead back to the manager before the real fill-in
        // starts on a second create screen.
        press(Keyboard.KEY_ESCAPE, (char) 27);
        tickUntil(() -> mc.field_71462_r instanceof GuiMessageManager);
        openCreate();

        // Text field 0 is the receiver name.
        click("GuiElementTextField", 0);
        type("Bob");
        click("GuiElementSlot\\)", 0);                // left slot: own inventory
        click("\"minecraft:diamond x5\"", 0);
        // Twenty ticks give the chooser for the diamond stack time to open before its count field
        // is clicked.
        Game.tick(20);
        click("GuiElementTextField", 0);                  // the chooser's count field
        type("2");
        click("\"Choose\"", 0);
        // The left slot is matched first, so the seventh slot line in the dump is the one on the
        // right side.
        click("GuiElementSlot\\)", 6);                // right slot: item list
        click("\"minecraft:iron_ore x1\"", 0);
        Game.tick(20);
        click("\"Choose\"", 0);
        click("GuiElementTextField", 1);                  // money offered
        type("10");
        click("GuiElementTextField", 2);                  // money requested
        type("3");
        click("GuiElementTextAreaField", 0);
        type("hello");
        click("\"Send\"", 0);

        MessageContainer m = tickUntilStored("hello");
        assertEquals("Alex", m.getSender());
        assertEquals("Bob", m.getReceiver());
        InventoryMessage inv = m.getInventory();
        // Two diamonds went into message slot 0 and the ore into slot 6. The remaining 3 diamonds
        // stay in Alex's first inventory slot.
        assertEquals("minecraft:diamond x2", stack(inv.func_70301_a(0)));
        assertEquals("minecraft:iron_ore x1", stack(inv.func_70301_a(6)));
        assertEquals("minecraft:diamond x3", stack(alex.field_71071_by.field_70462_a[0]));
        assertEquals("money offered", 10, m.getSend());
        assertEquals("money requested", 3, m.getRequest());
    }

    @Test
    public void readScreenAcceptAndDecline() {
        EconomyAPI.setPlayerBalance("Alex", 50);
        // Both messages offer money and stone: 5 with one stone, and 7 with two stones.
        store(message("Dave", "Alex", "gift", new ItemStack(item("stone"), 1, 0), 5));
        store(message("Dave", "Alex", "second", new ItemStack(item("stone"), 2, 0), 7));

        open("gift");
        // The pattern matches a button line that ends in its box with no quoted caption.
        click("GuiElementButton\\) [-\\d,]+ \\d+x\\d+$", 0); // the exchange button has no caption
        // Type 3 marks an accepted message. Alex's 50 grows by the 5 offered to 55.
        assertEquals(3, tickUntilStored("gift", 3).getType());
        assertEquals(55, EconomyAPI.getPlayerBalance("Alex"));
        assertTrue(alex.field_71071_by.func_70431_c(new ItemStack(item("stone"), 1, 0)));

        open("second");
        click("\"Decline\"", 0);
        // Declining sets the message to type 2. The server then stores a "Return of message" to
        // Dave holding the 7 money and the two stones.
        tickUntilStored("second", 2);
        MessageContainer back = tickUntilStored("Return of message");
        assertEquals("Dave", back.getReceiver());
        assertEquals(7, back.getSend());
        assertEquals("minecraft:stone x2", stack(back.getInventory().func_70301_a(0)));
    }

    @Test
    public void historyBanSendsBanLine() {
        // The newest stored row has Erin as sender, so the first "Ban" button in the history acts
        // on Erin.
        store(message("Erin", "Frank", "newest", null, 0));
        close();
        // This capability flag is turned on just for the F press and turned off at the end, so
        // later tests see the player as before.
        mc.field_71439_g.field_71075_bZ.field_75098_d = true;
        press(Keyboard.KEY_F, 'f');
        tickUntil(() -> mc.field_71462_r instanceof GuiHistory);
        click("\"Ban\"", 0);
        assertTrue(Game.dump().contains("GuiElementBan"));
        type("2");
        click("GuiElementButton", 0);
        tickUntil(() -> CommandServerBan.banned.containsKey("Erin"));
        assertTrue(CommandServerBan.banned.get("Erin"), CommandServerBan.banned.get("Erin").matches("test 2[.,]0+"));
        mc.field_71439_g.field_71075_bZ.field_75098_d = false;
    }

    @Test
    public void guiErrorOpensLocalizedWindow() {
        openCreate();
        click("GuiElementTextField", 0);
        // Lower-case "alex" still counts as the sender himself, so sending opens the error window
        // with its English text.
        type("alex");
        click("\"Send\"", 0);
        String dump = Game.dump();
        assertTrue(dump, dump.contains("GuiElementErrored") && dump.contains("\"You can't send mail to yourself\""));
        click("\"OK\"", 0);
        // OK closes the window, so no window header is left in the dump.
        assertFalse(Game.dump().contains("window"));
    }

    // --- driving the game ---

    private static void write(File f, String json) throws Exception {
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks before each tick, so a condition that is already true costs no tick. It fails after
     * 250 ticks with the current dump.
     */
    private static void tickUntil(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            if (done.getAsBoolean())
                return;
            Game.tick(1);
        }
        fail("timed out; screen:\n" + Game.dump());
    }

    /** Ticks until the open screen has stayed the same for a second (late server answers reopen screens). */
    private static void settle() {
        GuiScreen last = mc.field_71462_r;
        // same counts consecutive ticks on the same screen and resets to 0 on any change. The loop
        // ends after 50 quiet ticks or 250 in all.
        for (int i = 0, same = 0; i < 250 && same < 50; i++) {
            Game.tick(1);
            same = mc.field_71462_r == last ? same + 1 : 0;
            last = mc.field_71462_r;
        }
    }

    private static void close() {
        // Setting the current screen to null closes whatever is open. The tick lets the close take
        // effect.
        mc.func_147108_a(null);
        Game.tick(1);
    }

    private static void press(int key, char ch) {
        Keyboard.addEvent(key, ch);
        // Two ticks, so the key is read and its screen or action appears before the next step.
        Game.tick(2);
    }

    private static void type(String text) {
        for (char c : text.toCharArray())
            Keyboard.addEvent(0, c);
        Game.tick(2);
    }

    private static void clickAt(int x, int y) {
        // Button 0 is a left click.
        Mouse.addClick(x, y, 0);
        Game.tick(2);
    }

    /** Clicks the middle of the n-th element of the open screen (of its window, when one is open) whose line matches. */
    private static void click(String regex, int n) {
        int[] e = find(regex, n);
        // Clicks the box centre: for a box at 40,10 sized 80x20, the click is at 80,20.
        clickAt(e[0] + e[2] / 2, e[1] + e[3] / 2);
    }

    private static int[] find(String regex, int n) {
        String dump = Game.dump();
        // When a window is open it takes all input, so matching starts at its header and ignores
        // elements behind it.
        if (dump.contains(" window (gets all input):"))
            dump = dump.substring(dump.indexOf(" window (gets all input):"));
        Pattern p = Pattern.compile(regex);
        for (String line : dump.split("\n")) {
            // Matches the box text in a dump line, such as "12,-4 80x20", with negative positions
            // allowed.
            Matcher m = Pattern.compile("(-?\\d+),(-?\\d+) (\\d+)x(\\d+)").matcher(line);
            // n is decremented only on lines that match the pattern and carry a box. n=1 therefore
            // returns the second such line.
            if (p.matcher(line).find() && m.find() && n-- == 0)
                return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
        }
        throw new AssertionError("no " + regex + " in\n" + Game.dump());
    }

    private static void openManager() {
        close();
        press(Keyboard.KEY_H, 'h');
        tickUntil(() -> mc.field_71462_r instanceof GuiMessageManager);
        // The manager can reopen when a late server answer arrives, so clicks wait until it stays
        // put.
        settle();
    }

    private static void openCreate() {
        openManager();
        click("\"Send\"", 0);
        assertTrue(mc.field_71462_r instanceof GuiMessageCreate);
    }

    /** Opens a message the way a row click does, by its text. */
    private static void open(String text) {
        // The id comes from storage, and the request is the same packet a row click sends.
        int id = tickUntilStored(text).getId();
        Network.sendToServer("get_message_by_id", b -> b.writeInt(id));
        // The text check avoids accepting a read screen still showing a previously opened message.
        tickUntil(() -> mc.field_71462_r instanceof GuiMessageRead && Game.dump().contains(text));
        settle();
    }

    private static int tabIndex(String name) {
        List<DataPrefix> tabs = CoreClient.conf.getChatPrefix();
        for (int i = 0; i < tabs.size(); i++)
            if (tabs.get(i).getName().equals(name))
                return i;
        // Returns -1 when no tab has that name.
        return -1;
    }

    private static String text(List<ChatLine> lines) {
        StringBuilder s = new StringBuilder();
        for (ChatLine l : lines)
            s.append(EnumChatFormatting.func_110646_a(l.func_151461_a().func_150260_c())).append('\n');
        return s.toString();
    }

    /** How many send_tell_message packets holding this text the (not local) player was sent. */
    private static int tellsTo(EntityPlayerMP player, String text) {
        int n = 0;
        for (Object p : player.hostPackets) {
            // Reads a duplicate from index 0 for the same reason as Recorder. The first string is
            // the id and the second is the chat JSON.
            ByteBuf b = ((FMLProxyPacket) p).payload().duplicate().readerIndex(0);
            if (ByteBufferUtil.readString(b).equals("send_tell_message") && IChatComponent.Serializer
                    .func_150699_a(ByteBufferUtil.readString(b)).func_150260_c().replaceAll("\u00a7.", "").contains(text))
                n++;
        }
        return n;
    }

    private static Item item(String name) {
        return (Item) Item.field_150901_e.func_82594_a("minecraft:" + name);
    }

    private static String stack(ItemStack s) {
        // Formats a stack as "minecraft:diamond x5", and returns null for an empty slot.
        return s == null ? null : Item.field_150901_e.func_148750_c(s.func_77973_b()) + " x" + s.field_77994_a;
    }

    private static MessageContainer message(String from, String to, String text, ItemStack offered, int money) {
        InventoryMessage inv = new InventoryMessage();
        // The offered stack goes to slot 0 and may be null for a message without items.
        inv.func_70299_a(0, offered);
        NBTTagCompound items = new NBTTagCompound();
        inv.writeToNbt(items);
        MessageContainer m = new MessageContainer();
        m.setItems(items);
        m.setText(text);
        m.setSender(from);
        m.setReceiver(to);
        m.setSend(money);
        m.setTime(new Timestamp(System.currentTimeMillis()));
        return m;
    }

    private static void store(MessageContainer m) {
        // The callback is empty. Callers that need the row wait for it through tickUntilStored.
        Messenger.addMessage(m, false, () -> { });
    }

    private static MessageContainer tickUntilStored(String text) {
        return tickUntilStored(text, -1);
    }

    /** The stored message with this text (and type, unless -1), once the database has it. */
    private static MessageContainer tickUntilStored(String text, int type) {
        AtomicReference<MessageContainer> found = new AtomicReference<>();
        // Up to 100 rounds, each asking for all messages and ticking until the callback fills the
        // list. When several rows match, the last one scanned wins.
        for (int i = 0; i < 100 && found.get() == null; i++) {
            AtomicReference<List<MessageContainer>> all = new AtomicReference<>();
            Messenger.getMessagesAll(all::set);
            tickUntil(() -> all.get() != null);
            for (MessageContainer m : all.get())
                if (m.getText().equals(text) && (type < 0 || m.getType() == type))
                    found.set(m);
        }
        assertNotNull("no stored message " + text + " of type " + type, found.get());
        return found.get();
    }
}
