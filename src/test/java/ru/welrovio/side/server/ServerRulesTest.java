/*
 * Drives each send and accept rule through the local client, checking the error window, the chat,
 * balances or rows. Tests use their own player names, so rows and balances left by other tests
 * don't touch their counts.
 */
package ru.welrovio.side.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalTime;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.welrovio.example.Game;
import ru.welrovio.example.GameRunner;
import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.side.client.GuiMessageManager;
import ru.zixel.economy.api.EconomyAPI;

/** The refusal codes of sending and accepting, and the rules they rest on. Every test has its own players. */
@RunWith(GameRunner.class)
public class ServerRulesTest extends ServerKit {
    @Test
    public void refusalCodes() {
        Game.join("Bob");
        as("Sam");
        EconomyAPI.setPlayerBalance("Sam", 5);
        // A receiver that differs only in case still counts as oneself.
        refused("yourself", () -> send("sam", "x", 0, 0, null, null));
        // With a limit of 0, even a first message is over it.
        config(",\"maxUnreadMessages\":0");
        refused("max_unread", () -> send("Bob", "x", 0, 0, null, null));
        config("");
        // No window opens; the count of 2 below shows that no refusal wrote a row.
        refused(null, () -> send("Bob", "x", 5, 0, null, stack("apple", 1))); // apple is not whitelisted
        refused("der", () -> send("Bob", "x", 0, 0, stack("diamond", 1), null));
        // Money 6 against a balance of 5; the next line shows that no refusal took any money.
        refused("noe", () -> send("Bob", "x", 6, 0, null, null));
        assertEquals(5, EconomyAPI.getPlayerBalance("Sam"));
        // Requesting 50 or wanting a stone succeeds despite Sam's balance of 5.
        send("Bob", "money", 0, 50, null, null);
        send("Bob", "stone", 0, 0, null, stack("stone", 1));
        // The previous sends ran with period 0, so turning on 30 s refuses at once.
        config(",\"periodSend\":{\"seconds\":30,\"nanos\":0}");
        refused("wait", () -> send("Bob", "x", 0, 0, null, null));
        List<MessageContainer> sent = rows("sender = ?", "Sam");
        assertEquals(2, sent.size());
        refused("not_receiver", () -> packet("receive_message", sent.get(0).getId()));
        as("Bob");
        packet("get_message_by_id", sent.get(0).getId());
        packet("get_message_by_id", sent.get(1).getId());
        // The first message asks Bob for 50 and the second for a stone; each accept has its own
        // refusal code.
        refused("not_money_accept", () -> packet("receive_message", sent.get(0).getId()));
        refused("not_res_accept", () -> packet("receive_message", sent.get(1).getId()));
    }

    @Test
    public void cooldownStartsWithASentMessageAndEndsAfterThePeriod() {
        config(",\"periodSend\":{\"seconds\":1,\"nanos\":0}");
        as("Uma");
        // This refused send does not start the cooldown; otherwise the next send would fail.
        refused("noe", () -> send("Bob", "x", 1, 0, null, null));
        send("Bob", "first", 0, 0, null, null);
        refused("wait", () -> send("Bob", "x", 0, 0, null, null));
        // The period is wall time: ticks run for 1.1 s, past the 1 s period.
        long end = System.currentTimeMillis() + 1100;
        while (System.currentTimeMillis() < end)
            Game.tick(1);
        send("Bob", "second", 0, 0, null, null);
        assertEquals(2, rows("sender = ?", "Uma").size());
    }

    @Test
    public void unreadLimitCountsOnlyUnreadMessagesOfTheSender() {
        config(",\"maxUnreadMessages\":2");
        as("Vic");
        // A balance of 3 pays 1 for each of the sends a, b and d.
        EconomyAPI.setPlayerBalance("Vic", 3);
        send("Wes", "a", 1, 0, null, null);
        send("Wes", "b", 1, 0, null, null);
        refused("max_unread", () -> send("Wes", "c", 0, 0, null, null));
        as("Wes");
        // Wes's unread message to Vic was not sent by Vic, so it doesn't count for Vic.
        send("Vic", "to vic", 0, 0, null, null);
        // Wes opening a leaves Vic with one unread message, so d goes through.
        packet("get_message_by_id", rows("sender = ?", "Vic").get(0).getId());
        as("Vic");
        send("Wes", "d", 1, 0, null, null);
        assertEquals(3, rows("sender = ?", "Vic").size());
    }

    @Test
    public void whitelistLetsListedItemsOrEverythingWhenOff() {
        as("Xia");
        send("Bob", "listed", 0, 0, null, stack("stone", 1));
        config(",\"enableWhiteList\":false");
        send("Bob", "any", 0, 0, null, stack("apple", 1));
        assertEquals(2, rows("sender = ?", "Xia").size());
    }

    @Test
    public void secondAcceptOfTheSameMessageGivesNothing() {
        as("Yan");
        EconomyAPI.setPlayerBalance("Yan", 10);
        send("Zoe", "pay", 10, 0, null, null);
        int id = rows("sender = ?", "Yan").get(0).getId();
        EntityPlayerMP zoe = as("Zoe");
        packet("get_message_by_id", id);
        // Two accepts go out with no settle between them; only one payment of 10 and one row from
        // Zoe to Yan may result.
        Network.sendToServer("receive_message", b -> b.writeInt(id));
        Network.sendToServer("receive_message", b -> b.writeInt(id));
        settle();
        assertEquals(10, EconomyAPI.getPlayerBalance("Zoe"));
        assertEquals(1, rows("sender = ? AND receiver = ?", "Zoe", "Yan").size());
        assertEquals("Message already accepted!", lastChat(zoe));
    }

    @Test
    public void timeDependentRegionCountsOnlyInsideAnInterval() {
        config(",\"enableRegions\":true,\"timeIntervals\":[\"" + span(2, 3) + "\"]");
        EntityPlayerMP alex = as("Alex");
        alex.field_70163_u = 1;
        alex.func_70095_a(true);
        // Alex is the base config's admin; the test expects these clicks and the command to make
        // his spot a region.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(alex, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 0, 0, 0, 1, alex.field_70170_p));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(alex, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 2, 2, 2, 1, alex.field_70170_p));
        alex.func_70095_a(false);
        alex.field_71135_a.hostChat("/messageRegion true");
        packet("get_messages");
        assertEquals("msg.unsafe", lastChat(alex));

        // A span from -1 to +1 hours contains now, so the same request opens the message manager.
        config(",\"enableRegions\":true,\"timeIntervals\":[\"" + span(-1, 1) + "\"]");
        packet("get_messages");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMessageManager);
    }

    /** "HH:MM-HH:MM" from now plus these hours. */
    private static String span(int from, int to) {
        // With seconds and nanos zeroed, LocalTime prints HH:MM: at 14:05:37, span(2, 3) is
        // "16:05-17:05"; near midnight the hours wrap.
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        return now.plusHours(from) + "-" + now.plusHours(to);
    }
}
