/*
 * Holds one stored message: sender, receiver, time, an NBT compound, two money amounts and a type,
 * and maps it to and from a JDBC table. read copies the current ResultSet row, and write inserts a
 * row into the table the caller names. The compound travels as a Blob of bytes serialized with
 * ByteBufUtils. It also holds the message text under the "text" key, so text and items share one
 * column. getInventory rebuilds an InventoryMessage from that same compound on each call.
 */
package ru.welrovio.messagesender.data;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import net.minecraft.nbt.NBTTagCompound;

import ru.welrovio.messagesender.inv.InventoryMessage;

public class MessageContainer {
    private String sender;
    private String receiver;
    private int id;
    private Timestamp time;
    private NBTTagCompound items;
    private int send;
    private int request;

    private int type;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NBTTagCompound getItems() {
        return items;
    }

    public void setItems(NBTTagCompound items) {
        this.items = items;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    /**
     * The caller must have placed the cursor on a row first. If any column fails, the exception is
     * printed and the container is returned with the fields read so far; the rest keep their
     * defaults (null or 0).
     */
    public static MessageContainer read(ResultSet resultSet) {
        MessageContainer container = new MessageContainer();
        try {
            container.setId(resultSet.getInt("id"));
            container.setTime(resultSet.getTimestamp("time"));
            container.setSender(resultSet.getString("sender"));
            container.setReceiver(resultSet.getString("receiver"));
            container.setItems(getNbtFromBlob(resultSet.getBlob("send_items")));
            container.setSend(resultSet.getInt("money_send"));
            container.setRequest(resultSet.getInt("money_request"));
            container.setType(resultSet.getInt("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    public int getRequest() {
        return request;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    /**
     * A failed insert is thrown to the caller, so it never passes for a stored message.
     */
    public static void write(Connection connection, String table, MessageContainer container) throws SQLException {
        // The placeholders are bound in the same order as the column list. The id column is not
        // written here, and the table name becomes part of the statement text.
        try (PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO " + table + " (sender, receiver, time, send_items, money_send, money_request, type) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
            preparedStatement.setString(1, container.getSender());
            preparedStatement.setString(2, container.getReceiver());
            preparedStatement.setTimestamp(3, container.getTime());
            // If serializing fails, getBlobFromNbt returns null, and that null is what gets bound.
            preparedStatement.setBlob(4, getBlobFromNbt(connection, container.getItems()));
            preparedStatement.setInt(5, container.getSend());
            preparedStatement.setInt(6, container.getRequest());
            preparedStatement.setInt(7, container.getType());
            preparedStatement.execute();
        }
    }

    /**
     * The compound is written into a heap ByteBuf, and its backing array is copied into a new Blob
     * from position 1, since Blob positions are 1-based.
     */
    private static Blob getBlobFromNbt(Connection connection, NBTTagCompound compound) {
        try {
            Blob tagBlob = connection.createBlob();
            try (OutputStream stream = tagBlob.setBinaryStream(1L)) {
                ByteBuf buf = Unpooled.buffer();
                ByteBufUtils.writeTag(buf, compound);
                byte[] arr = buf.array();
                stream.write(arr);
            }
            return tagBlob;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The byte count comes from stream.available(). On any exception the empty compound made first
     * is returned, so read never gets null from this path because of a failure.
     */
    private static NBTTagCompound getNbtFromBlob(Blob blob) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        try (InputStream stream = blob.getBinaryStream()) {
            ByteBuf buf = Unpooled.buffer(stream.available());
            buf.writeBytes(stream, stream.available());
            nbtTagCompound = ByteBufUtils.readTag(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nbtTagCompound;
    }

    public String getText() {
        // Needs items to be non-null, which setText, setItems or read ensures.
        return items.func_74779_i("text");
    }

    public void setText(String text) {
        // Creates the compound on first use, so text can be set before any items.
        if(items==null) items = new NBTTagCompound();
        items.func_74778_a("text", text);
    }

    /**
     * Each call builds a new InventoryMessage, so changes to it do not reach items.
     */
    public InventoryMessage getInventory() {
        InventoryMessage inventoryMessage = new InventoryMessage();
        inventoryMessage.readFromNbt(getItems());
        return inventoryMessage;
    }
}
