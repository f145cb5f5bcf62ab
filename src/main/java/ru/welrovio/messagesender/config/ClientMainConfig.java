/*
 * Client settings mapped to JSON through Gson: the screen positions of two notification
 * indicators, an item whitelist and two feature switches.
 */
package ru.welrovio.messagesender.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

public class ClientMainConfig {

    @SerializedName("notificationPosX")
    private float notificationPosX;

    @SerializedName("notificationPosY")
    private float notificationPosY;

    @SerializedName("notificationMsgPosX")
    private float notificationMsgPosX;

    @SerializedName("notificationMsgPosY")
    private float notificationMsgPosY;

    @SerializedName("itemsWhiteList")
    private Set<String> itemsWhiteList;

    @SerializedName("enableWhiteList")
    private boolean enableWhiteList;

    @SerializedName("enableCloseChat")
    private boolean enableCloseChat;

    /**
     * Builds the defaults: the given positions, a whitelist of two items, and both the whitelist
     * and close-chat switches turned on.
     */
    public ClientMainConfig(float notificationPosX, float notificationPosY, float notificationMsgPosX, float notificationMsgPosY) {
        itemsWhiteList = new HashSet<>();
        itemsWhiteList.add("minecraft:stone");
        itemsWhiteList.add("minecraft:iron_ore");
        enableWhiteList = true;
        this.notificationPosX = notificationPosX;
        this.notificationPosY = notificationPosY;
        this.notificationMsgPosX = notificationMsgPosX;
        this.notificationMsgPosY = notificationMsgPosY;
        this.enableCloseChat = true;
    }

    public boolean isEnableCloseChat() {return enableCloseChat;}

    public boolean isEnableWhiteList() {
        return enableWhiteList;
    }

    /**
     * Returns the stored set itself, so a caller's changes alter this configuration.
     */
    public Set<String> getItemsWhiteList() {return itemsWhiteList;}

    public float getNotificationPosX() {return notificationPosX;}

    public float getNotificationPosY() {return notificationPosY;}

    public float getNotificationMsgPosX() {return notificationMsgPosX;}

    public float getNotificationMsgPosY() {return notificationMsgPosY;}
}
