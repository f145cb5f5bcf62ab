/*
 * Exercises each server job by sending the client's own packets and then checking balances,
 * inventories, database rows and the screen the answer opens. A send moves the sender's money and
 * items into a stored message. Accepting, declining and opening change its type and can store a
 * follow-up message of type 4 in the other direction. Helpers from ServerKit pick the acting
 * player and query the messages and notifications tables.
 */
package ru.welrovio.side.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.welrovio.example.Game;
import ru.welrovio.example.GameRunner;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.data.RegionManager;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.client.GuiHistory;
import ru.welrovio.side.client.GuiMessageManager;
import ru.welrovio.side.client.GuiMessageRead;
import ru.zixel.economy.api.EconomyAPI;

/** Each server job once, through the packets the local client sends. Every test has its own players. */
@RunWith(GameRunner.class)
public class ServerJobsTest extends ServerKit {
    @Test
    public void sendWithItemAndMoneyThenAccept() {
        EntityPlayerMP ben = Game.join("Ben");
        ben.field_71071_by.func_70441_a(stack("stone", 3));
        EconomyAPI.setPlayerBalance("Ben", 50);
        EntityPlayerMP ann = as("Ann");
        ann.field_71071_by.func_70441_a(stack("diamond", 5));
        EconomyAPI.setPlayerBalance("Ann", 100);

        // Ann offers 40 money and 2 diamonds and requests 10 money and 3 stone. Her 100 drops to
        // 60 and her diamonds from 5 to 3.
        send("Ben", "deal", 40, 10, stack("diamond", 2), stack("stone", 3));
        assertEquals(60, EconomyAPI.getPlayerBalance("Ann"));
        assertEquals(3, count(ann, "diamond"));
        MessageContainer sent = rows("sender = ?", "Ann").get(0);
        // A new message is type 0.
        assertEquals("Ben 40 10 0 deal", sent.getReceiver() + " " + sent.getSend() + " " + sent.getRequest() + " " + sent.getType() + " " + sent.getText());

        as("Ben");
        packet("get_message_by_id", sent.getId());
        packet("receive_message", sent.getId());
        // Ben's 50 gains the 40 offered and pays the 10 requested, giving 80. He gets the 2
        // diamonds and hands over all 3 stone.
        assertEquals(80, EconomyAPI.getPlayerBalance("Ben"));
        assertEquals(2, count(ben, "diamond"));
        assertEquals(0, count(ben, "stone"));
        assertEquals(3, rows("id = ?", sent.getId()).get(0).getType());
        List<MessageContainer> price = rows("sender = ? AND receiver = ?", "Ben", "Ann");
        assertEquals(1, price.size());
        // The payment goes back to Ann as a type 4 "Price of message" holding the 10 money and the
        // 3 stone.
        assertEquals("4 10 Price of message", price.get(0).getType() + " " + price.get(0).getSend() + " " + price.get(0).getText());
        ItemStack paid = price.get(0).getInventory().func_70301_a(0);
        assertEquals(stack("stone", 1).func_77973_b(), paid.func_77973_b());
        assertEquals(3, paid.field_77994_a);
    }

    @Test
    public void declineReturnsItemsAndMoney() {
        Game.join("Dee");
        EntityPlayerMP cid = as("Cid");
        cid.field_71071_by.func_70441_a(stack("diamond", 1));
        EconomyAPI.setPlayerBalance("Cid", 20);
        send("Dee", "gift", 20, 0, stack("diamond", 1), null);
        // Both the 20 money and the single diamond leave Cid, so the sum is 0.
        assertEquals(0, EconomyAPI.getPlayerBalance("Cid") + count(cid, "diamond"));
        int id = rows("sender = ?", "Cid").get(0).getId();

        as("Dee");
        packet("decline_message", id);
        // Declining sets type 2 and stores a type 4 "Return of message" back to Cid with the 20
        // money.
        assertEquals(2, rows("id = ?", id).get(0).getType());
        MessageContainer back = rows("sender = ? AND receiver = ?", "Dee", "Cid").get(0);
        assertEquals("4 20 Return of message", back.getType() + " " + back.getSend() + " " + back.getText());

        as("Cid");
        packet("receive_message", back.getId());
        assertEquals(20, EconomyAPI.getPlayerBalance("Cid"));
        assertEquals(1, count(cid, "diamond"));
    }

    @Test
    public void listingShowsOnlyOwnMessages() {
        as("Fay");
        send("Gus", "other", 0, 0, null, null);
        as("Eva");
        // A 300-character text, checked to come back whole in the listing.
        String text = String.join("", Collections.nCopies(60, "mine "));
        send("Fay", text, 0, 0, null, null);
        packet("get_messages");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMessageManager);
        // Only Eva's own message is listed, not the unrelated Fay-to-Gus one.
        assertEquals(Collections.singletonList(text), texts());
    }

    @Test
    public void adminListingOnlyForAdmins() {
        as("Hal");
        send("Ivy", "hal", 0, 0, null, null);
        packet("get_messages_all");
        // A non-admin asking for the full listing gets no screen.
        assertNull(Minecraft.func_71410_x().field_71462_r);
        as("Alex");
        packet("get_messages_all");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiHistory);
        assertTrue(texts().contains("hal"));
        // The admin listing holds every row of the messages table.
        assertEquals(number("SELECT COUNT(*) FROM messages"), texts().size());
    }

    @Test
    public void openingMarksReadOrAcceptedWhenEmpty() {
        as("Jon");
        EconomyAPI.setPlayerBalance("Jon", 5);
        send("Kim", "empty", 0, 0, null, null);
        send("Kim", "paid", 5, 0, null, null);
        List<MessageContainer> sent = rows("sender = ?", "Jon");

        as("Lou");
        // Lou is neither sender nor receiver, so no screen opens.
        packet("get_message_by_id", sent.get(1).getId());
        assertNull("not a participant", Minecraft.func_71410_x().field_71462_r);
        as("Kim");
        packet("get_message_by_id", sent.get(0).getId());
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMessageRead);
        packet("get_message_by_id", sent.get(1).getId());
        // Opening the empty message marks it accepted (3). The one carrying money is only marked
        // read (1).
        assertEquals("3 1", rows("id = ?", sent.get(0).getId()).get(0).getType() + " " + rows("id = ?", sent.get(1).getId()).get(0).getType());
    }

    @Test
    public void playerTellReachesTheHookAndRelaysItsErrorInRed() {
        EntityPlayerMP max = Game.join("Max");
        EntityPlayerMP lea = as("Lea");
        Network.sendToServer("player_tell", d -> ByteBufferUtil.writeStrings(d, new String[]{"Max", "hello", "there"}));
        assertEquals(1, packets(max, "send_tell_message").size());

        // An unknown receiver gives Lea one red error line, and Max receives nothing more.
        Network.sendToServer("player_tell", d -> ByteBufferUtil.writeStrings(d, new String[]{"Zed", "hi"}));
        assertEquals(1, lea.hostChat.size());
        assertTrue(lea.hostChat.get(0).func_150254_d().startsWith("\u00a7c"));
        assertEquals(1, packets(max, "send_tell_message").size());
    }

    @Test
    public void chatPrefixAndDeleteNotification() {
        as("Ned");
        packet("set_chat_prefix", 1);
        // The second value, 7, leaves the stored 1 in place.
        packet("set_chat_prefix", 7);
        assertEquals(Integer.valueOf(1), CoreServer.chatTypes().get("Ned"));
        // The row is stored under the lower-case name, and Ned's packet still removes it.
        sql("INSERT INTO notifications (player) VALUES (?)", "ned");
        packet("delete_notification");
        assertEquals(0, number("SELECT COUNT(*) FROM notifications WHERE player = ?", "ned"));
    }

    @Test
    public void adminCornersMakeRegionSavedAndLoaded() {
        EntityPlayerMP oli = Game.join("Oli");
        EntityPlayerMP alex = as("Alex");
        alex.field_70163_u = 2;
        alex.field_70161_v = 5;
        // click returns true only when a handler canceled the event. Here that means a sneaking
        // admin.
        assertFalse("not sneaking", click(alex, false, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 9, 9, 9));
        assertFalse("not an admin", click(oli, true, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 9, 9, 9));
        assertTrue(click(alex, true, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 5, 1, 9));
        // A left click sets one corner (5,1,9) and a right click the other (-2,4,3).
        assertTrue(click(alex, true, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, -2, 4, 3));
        alex.field_71135_a.hostChat("/messageRegion false");
        // The command saves the region as reg_0.json.
        assertTrue(new File(tmp.getRoot(), "config/messager/region/reg_0.json").isFile());

        config(",\"enableRegions\":true");
        RegionManager.load(); // what the start does: the regions now come from the saved file only
        packet("get_messages");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMessageManager);
        // Alex's z of 5 lies between the corners' 3 and 9, so the manager opened. At z=10 he is
        // outside, and the listing is refused with "msg.unsafe".
        alex.field_70161_v = 10;
        packet("get_messages");
        assertEquals("msg.unsafe", lastChat(alex));
    }

    @Test
    public void notificationReachesReceiverAlsoAfterLaterLogin() {
        EntityPlayerMP quin = Game.join("Quin");
        as("Pam");
        // declining or accepting a message that is not there leaves the notifications running
        packet("decline_message", -1);
        packet("receive_message", -1);
        send("Quin", "n", 0, 0, null, null);
        send("Rob", "n", 0, 0, null, null);
        // Quin is online and is notified. Rob is offline when the message is sent and is notified
        // after he joins.
        assertTrue(waitFor(() -> !packets(quin, "notification").isEmpty()));
        EntityPlayerMP rob = Game.join("Rob");
        assertTrue(waitFor(() -> !packets(rob, "notification").isEmpty()));
    }

    private static boolean click(EntityPlayerMP player, boolean sneaking, PlayerInteractEvent.Action action, int x, int y, int z) {
        player.func_70095_a(sneaking);
        // Posts the event at the given block, with face 1 and the player's world. Sneaking is
        // reset afterwards, so the flag does not stay on the player.
        boolean canceled = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player, action, x, y, z, 1, player.field_70170_p));
        player.func_70095_a(false);
        return canceled;
    }

    private static List<String> texts() {
        // The texts of the messages the client saved from the last listing answer.
        return ClientInfo.getSavedMessages().stream().map(MessageContainer::getText).collect(Collectors.toList());
    }
}
