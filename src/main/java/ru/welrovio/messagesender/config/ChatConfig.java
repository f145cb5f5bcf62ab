/*
 * Holds the configured chat prefixes and maps a message to a prefix index. The lookup lists put a
 * synthetic "<*>" entry at index 0, ahead of the configured ones, so indices from getPrefix line
 * up with removePrefix. Index 0 is also the fallback when nothing matches. The Saved variants do
 * the same over a lazily taken copy.
 */
package ru.welrovio.messagesender.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ChatConfig {

    @SerializedName("chatPrefix")
    private List<DataPrefix> chatPrefix = new ArrayList<>();

    /**
     * Transient, so Gson skips it. It is filled from chatPrefix when getChatPrefixSaves finds it
     * empty, and later changes to chatPrefix are not seen.
     */
    private transient List<DataPrefix> chatPrefixSaves = new ArrayList<>();

    private static final String ALL_MESSAGES = "<*>";

    public ChatConfig() {
    }

    public ChatConfig(List<DataPrefix> chatPrefix) {
        this.chatPrefix = chatPrefix;
    }

    public List<DataPrefix> getChatPrefixSaves() {if (chatPrefixSaves.isEmpty())  chatPrefixSaves.addAll(chatPrefix);return chatPrefixSaves;}

    public List<DataPrefix> getAllChatPrefix() {return chatPrefix;}

    public List<DataPrefix> getChatPrefix() {List<DataPrefix> list = new ArrayList<>(); list.add(new DataPrefix(ALL_MESSAGES, ALL_MESSAGES, "")); list.addAll(chatPrefix); return list;}

    public List<DataPrefix> getChatPrefixSaved() {List<DataPrefix> list = new ArrayList<>(); list.add(new DataPrefix(ALL_MESSAGES, ALL_MESSAGES, "")); list.addAll(getChatPrefixSaves()); return list;}

    public Set<String> getChatPrefixSET() { Set<String> set = new HashSet<>(); for (DataPrefix prefix : getChatPrefix()) set.add(prefix.getName()); return set;}

    /**
     * Pattern.quote makes the prefix literal and replaceFirst drops its first occurrence, e.g.
     * prefix "[A]" turns "[A] hi" into " hi". An out-of-range idPrefix throws
     * IndexOutOfBoundsException.
     */
    public String removePrefix(String str, int idPrefix) {DataPrefix dataPrefix = getChatPrefix().get(idPrefix); String prefix = Pattern.quote(dataPrefix.getPrefix()); return str.replaceFirst(prefix, "");
    }

    public String removePrefixSaved(String str, int idPrefix) {DataPrefix dataPrefix = getChatPrefixSaved().get(idPrefix); String prefix = Pattern.quote(dataPrefix.getPrefix());return str.replaceFirst(prefix, "");}

    /**
     * Checks "<*>" first. With prefixes <*> and [A], "[A] hi" gives 1 and "hello" falls back to 0.
     */
    public int getPrefix(String fullMsg) {List<DataPrefix> prefixes = getChatPrefix();for (int i = 0; i < prefixes.size(); i++) {DataPrefix pref = prefixes.get(i);if (fullMsg.startsWith(pref.getPrefix())) return i;}return 0;}

    public int getPrefixSaved(String fullMsg) {List<DataPrefix> prefixes = getChatPrefixSaved();for (int i = 0; i < prefixes.size(); i++) {DataPrefix pref = prefixes.get(i);if (fullMsg.startsWith(pref.getPrefix())) return i;}return 0;}
}
