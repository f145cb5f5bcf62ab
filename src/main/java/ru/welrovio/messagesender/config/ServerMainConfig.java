/*
 * Server settings mapped to JSON through Gson: database connection and table names, the sending
 * period, admin player names, an item whitelist, time intervals with their switch, a regions
 * switch and a cap on unread messages. The no-argument constructor leaves every field at its Java
 * default, so keys missing from the file read as null, false or 0. The six-argument constructor
 * instead fills a sample configuration.
 */
package ru.welrovio.messagesender.config;

import com.google.gson.annotations.SerializedName;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.welrovio.api.time.Interval;

public class ServerMainConfig {

    @SerializedName("dataBaseUrl")
    private String dataBaseUrl;

    @SerializedName("dataBaseUser")
    private String dataBaseUser;

    @SerializedName("dataBaseUserPassword")
    private String dataBaseUserPassword;

    @SerializedName("messagesTable")
    private String messagesTable;

    @SerializedName("notificationTable")
    private String notificationTable;

    @SerializedName("periodSend")
    private Duration periodSend;

    @SerializedName("adminPlayer")
    private List<String> adminPlayer;

    @SerializedName("itemsWhiteList")
    private Set<String> itemsWhiteList;

    @SerializedName("enableWhiteList")
    private boolean enableWhiteList;

    /**
     * Stored under the JSON key "timeIntervals", not under the field name.
     */
    @SerializedName("timeIntervals")
    private List<Interval> intervals;

    @SerializedName("enableIntervals")
    private boolean enableIntervals;

    @SerializedName("enableRegions")
    private boolean enableRegions;

    /**
     * Reads as 0 when absent from the file; the sample configuration sets 10.
     */
    @SerializedName("maxUnreadMessages")
    private int maxUnreadMessages;

    public ServerMainConfig() {}

    /**
     * Takes the connection details, table names and period from the caller and fills the rest with
     * sample values, with every switch turned on.
     */
    public ServerMainConfig(String dataBaseUrl, String dataBaseUser, String dataBaseUserPassword, String messagesTable, String notificationTable, Duration periodSend) {
        adminPlayer = new ArrayList<>();
        itemsWhiteList = new HashSet<>();
        itemsWhiteList.add("minecraft:stone");
        itemsWhiteList.add("minecraft:iron_ore");
        enableWhiteList = true;
        // Placeholder admin names in the sample list.
        adminPlayer.add("Player1");
        adminPlayer.add("Player2");
        intervals = new ArrayList<>();

        // Two sample windows: 20:32 to 20:35 and 20:38 to 20:44.
        intervals.add(new Interval(LocalTime.of(20, 32), LocalTime.of(20, 35)));
        intervals.add(new Interval(LocalTime.of(20, 38), LocalTime.of(20, 44)));

        maxUnreadMessages = 10;

        this.dataBaseUrl = dataBaseUrl;
        this.dataBaseUser = dataBaseUser;
        this.dataBaseUserPassword = dataBaseUserPassword;
        this.messagesTable = messagesTable;
        this.notificationTable = notificationTable;
        this.periodSend = periodSend;
        enableIntervals = true;
        enableRegions = true;
    }

    public int getMaxUnreadMessages() {
        return maxUnreadMessages;
    }

    public boolean isEnableRegions() {
        return enableRegions;
    }

    public boolean isEnableIntervals() {
        return enableIntervals;
    }

    /**
     * Like the other collection getters, returns the stored object, so a caller's changes alter
     * this configuration.
     */
    public List<Interval> getIntervals() {
        return intervals;
    }

    public boolean isEnableWhiteList() {
        return enableWhiteList;
    }

    public Set<String> getItemsWhiteList() {return itemsWhiteList;}

    public List<String> getAdminPlayer() {return adminPlayer;}

    public String getDataBaseUrl() {
        return dataBaseUrl;
    }

    public String getDataBaseUser() {
        return dataBaseUser;
    }

    public String getDataBaseUserPassword() {
        return dataBaseUserPassword;
    }

    public String getMessagesTable() {
        return messagesTable;
    }

    public String getNotificationTable() {
        return notificationTable;
    }

    public Duration getPeriodSend() {
        return periodSend;
    }
}
