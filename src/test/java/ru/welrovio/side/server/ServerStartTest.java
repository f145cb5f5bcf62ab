/*
 * Runs a whole server life cycle against the config the mod writes itself, so unlike the ServerKit
 * tests it boots and stops the game in its own per-test folder.
 */
package ru.welrovio.side.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welrovio.side.server.ServerKit.number;
import static ru.welrovio.side.server.ServerKit.packets;
import static ru.welrovio.side.server.ServerKit.sql;

import java.io.File;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import ru.welrovio.example.Game;
import ru.welrovio.example.GameRunner;

/** Start and stop of the server side, with the mod's default config. */
@RunWith(GameRunner.class)
public class ServerStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startCreatesTablesAndConfigsWipesOnceAndStopEndsListener() {
        File dir = tmp.getRoot();
        File marker = new File(dir, "world/DELETE_ALL_MESSAGES");
        // Dropping both tables first means the count of 2 can only come from boot.
        sql("DROP TABLE IF EXISTS messages, notifications");
        Game.boot(dir);
        assertEquals(2, number("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ? AND table_name IN (?, ?)",
                "messagesender", "messages", "notifications"));
        assertTrue(new File(dir, "config/messager/serverMainConfig.json").isFile());
        assertTrue(new File(dir, "config/messager/prefixList.json").isFile());
        assertTrue(marker.isFile());

        EntityPlayerMP bob = Game.join("Bob");
        // A notification row for bob must reach Bob's kept packets while the server runs.
        sql("INSERT INTO notifications (player) VALUES (?)", "bob");
        assertTrue("listener notifies", ServerKit.waitFor(() -> !packets(bob, "notification").isEmpty()));
        Game.stop();
        // After stop, queued work is drained and old packets are cleared, then 75 ticks give a
        // live listener time to send; nothing may arrive.
        ServerKit.settle();
        bob.hostPackets.clear();
        Game.tick(75);
        assertTrue("listener stopped", packets(bob, "notification").isEmpty());

        // The wipe runs once: a start with the marker keeps the rows, one without it wipes them.
        sql("INSERT INTO messages (sender, receiver, time, money_send, money_request, type) VALUES (?, ?, NOW(), ?, ?, ?)", "a", "b", 0, 0, 0);
        Game.boot(dir);
        assertEquals(1, number("SELECT COUNT(*) FROM messages"));
        Game.stop();
        assertTrue(marker.delete());
        Game.boot(dir);
        // A start without the marker empties both tables and writes the marker again.
        assertEquals(0, number("SELECT COUNT(*) FROM messages") + number("SELECT COUNT(*) FROM notifications"));
        assertTrue(marker.isFile());
        Game.stop();
    }
}
