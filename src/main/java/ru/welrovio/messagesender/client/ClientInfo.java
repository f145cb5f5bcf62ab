/*
 * Keeps client-side message state in static fields: the list of received messages and two
 * pending-notification flags, one for the message manager and one for chat. A notification plays
 * its sound only when its flag is not already set; openManager and openChat clear the flags.
 */
package ru.welrovio.messagesender.client;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import ru.welrovio.messagesender.data.MessageContainer;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.side.client.GuiMessageManager;

public class ClientInfo {

    /**
     * Shared and mutable; getSavedMessages returns this list itself, so callers see and change the
     * same list.
     */
    private static List<MessageContainer> savedMessages = new ArrayList<>();
    private static boolean notification;
    private static boolean notification_msg;

    public static void notification() {
        // The sound plays once per pending notification: with the manager closed, the first of two
        // calls plays it and sets the flag, and the second is silent.
        if (!notification)
            Minecraft.func_71410_x().field_71439_g.func_85030_a("messagesender:notification", 1, 1);
        // With the manager open, the call requests fresh messages and clears the flag at once, so
        // every such call plays the sound.
        if (Minecraft.func_71410_x().field_71462_r instanceof GuiMessageManager) {
            Network.sendToServer("get_messages", buffer -> {

            });
            openManager();
        } else
            notification = true;
    }

    public static void notificationMsg() {
        if (!notification_msg)
            Minecraft.func_71410_x().field_71439_g.func_85030_a("messagesender:notification_msg", 1, 1);
        notification_msg = true;
    }

    public static boolean hasNotification() {
        return notification;
    }

    public static boolean hasNotificationMsg() {
        return notification_msg;
    }

    public static void openChat() {
        notification_msg = false;
    }

    public static void openManager() {
        Network.sendToServer("delete_notification", data -> {

        });
        notification = false;
    }

    public static void addMessage(int id, String from, String receiver, String text, long time, int type) {
        MessageContainer container = new MessageContainer();
        container.setId(id);
        container.setSender(from);
        container.setReceiver(receiver);
        container.setText(text);
        // The Timestamp constructor takes time as milliseconds since the epoch.
        container.setTime(new Timestamp(time));
        container.setType(type);
        getSavedMessages().add(container);
    }

    public static List<MessageContainer> getSavedMessages() {
        return savedMessages;
    }
}
