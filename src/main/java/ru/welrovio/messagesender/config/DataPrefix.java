/*
 * Value object for one chat prefix: a name, the prefix text that ChatConfig matches at the start
 * of a message and strips, and a write prefix. Equality and hash code cover all three fields with
 * null-safe comparison, so instances work as set elements or map keys.
 */
package ru.welrovio.messagesender.config;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DataPrefix {

    @SerializedName("name")
    private String name;

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("prefixWrite")
    private String prefixWrite;

    public DataPrefix(String name, String prefix, String prefixWrite) {
        this.name = name;
        this.prefix = prefix;
        this.prefixWrite = prefixWrite;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (!(obj instanceof DataPrefix))
            return false;

        DataPrefix other = (DataPrefix) obj;
        return Objects.equals(name, other.name) && Objects.equals(prefix, other.prefix) && Objects.equals(prefixWrite, other.prefixWrite);
    }

    @Override
    public int hashCode() {return Objects.hash(name, prefix, prefixWrite);}

    public String getPrefixWrite() {
        return prefixWrite;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {return prefix;}
}
