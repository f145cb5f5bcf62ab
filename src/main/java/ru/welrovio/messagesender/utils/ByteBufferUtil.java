/*
 * Encodes each string in a Netty ByteBuf as a 4-byte int length followed by its UTF-8 bytes, and a
 * string array as an int count followed by each string in that same form. The read methods consume
 * exactly this layout, so a reader must call them in the same order the writer used.
 */
package ru.welrovio.messagesender.utils;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class ByteBufferUtil {

    public static void writeString(ByteBuf bufferToWrite, String string) {
        // The prefix is the UTF-8 byte count, not the char count: "é" writes 2, then two bytes.
        bufferToWrite.writeInt(string.getBytes(StandardCharsets.UTF_8).length);
        bufferToWrite.writeBytes(string.getBytes(StandardCharsets.UTF_8));
    }

    public static String readString(ByteBuf bufferToRead) {
        int lengthString = bufferToRead.readInt();
        return new String(bufferToRead.readBytes(lengthString).array(), StandardCharsets.UTF_8);
    }

    public static void writeStrings(ByteBuf bufferToWrite, String[] strings) {
        bufferToWrite.writeInt(strings.length);
        for (String string : strings) {
            writeString(bufferToWrite, string);
        }
    }

    public static String[] readStrings(ByteBuf bufferToRead) {
        int lengthStrings = bufferToRead.readInt();
        // Every string needs at least its 4-byte length prefix, so 12 readable bytes allow at most
        // 3 strings; a larger or negative count is rejected before the array is allocated.
        if (lengthStrings < 0 || lengthStrings > bufferToRead.readableBytes() / 4) {
            throw new IndexOutOfBoundsException("String count " + lengthStrings + " exceeds readable bytes " + bufferToRead.readableBytes());
        }
        String[] strings = new String[lengthStrings];
        for (int i = 0; i < lengthStrings; i++) {
            strings[i] = readString(bufferToRead);
        }
        return strings;
    }
}
